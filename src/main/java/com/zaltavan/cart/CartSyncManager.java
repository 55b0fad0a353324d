/*
 * Keeps a local copy of the remote shopping cart in one shared instance. queryCart and
 * submitAddItems each clear the local list, then queue a remote call on a single-thread executor,
 * so the calls start one at a time in submission order. A good reply goes through
 * handleQueryResult, which rebuilds the list under the lock, stores the item total in
 * AppConfig.cartNum and reports it to listeners; failures go through notifyError, which sends
 * listeners an error text. roundEnded is false while a call is pending and true once its reply or
 * error is handled, and syncFailed tells which way it ended.
 */
package com.zaltavan.cart;

import com.zaltavan.bean.Goods;
import com.zaltavan.cart2.AppShoppingCart;
import com.zaltavan.cart2.AppShoppingCartResponse;
import com.zaltavan.cart2.ShoppingItem;
import com.zaltavan.library.log.Logger;
import com.zaltavan.listeners.TextAndIndexListener;
import com.zaltavan.service.RemoteThriftClient;
import com.zaltavan.service.ResultCallback;
import com.zaltavan.util.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class CartSyncManager {

	public static CartSyncManager instance = new CartSyncManager();

	/**
	 * One worker thread, so remote calls are started one at a time in the order they were queued.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Guarded by lock; getCartItems hands out a copy, so callers can iterate while a reply
	 * rebuilds this list.
	 */
	private List<Goods> cartItems = new ArrayList<Goods>();
	private boolean roundEnded;
	public boolean syncFailed;
	private ReentrantLock lock = new ReentrantLock();
	private RemoteThriftClient cartService = new RemoteThriftClient();
	private List<TextAndIndexListener> listeners = new ArrayList<TextAndIndexListener>();

	private CartSyncManager() {
	}

	private void clearCartItems() {
		cartItems.clear();
		roundEnded = false;
	}

	/**
	 * 购物车同步失败，通知监听器
	 */
	private void notifyError() {
		// roundEnded is set to true here as well, so isRoundEnded turns true whenever a round ends, on
		// failure as well as success. syncFailed is what tells the two apart.
		roundEnded = true;
		syncFailed = true;
		if (listeners.size() == 0) {
			return;
		}
		for (TextAndIndexListener listener : listeners) {
			listener.onTextChanged2("抱歉，同步购物车时出错，请重新尝试");
		}
	}

	/**
	 * 构造添加接口的请求参数
	 */
	private AppShoppingCart buildRequest(List<Goods> itemList, int userId, int provinceId) {
		AppShoppingCart shoppingCart = new AppShoppingCart();

		List<ShoppingItem> items = new ArrayList<ShoppingItem>();
		for (Goods goods : itemList) {
			ShoppingItem shoppingItem = new ShoppingItem();
			shoppingItem.setItemId(Integer.parseInt(goods.productId));
			shoppingItem.setProductNo(goods.productType);
			shoppingItem.setItemcount(goods.quantity);
			shoppingItem.setStatus(goods.stockKind);
			// Items with label 0 are sent as item type 1, and any other label is sent unchanged;
			// productId must parse as an int or parseInt throws.
			if(goods.label == 0){
				shoppingItem.setItemtype(1);
			}else{
				shoppingItem.setItemtype(goods.label);
			}
			items.add(shoppingItem);
		}
		shoppingCart.setItemList(items);
		shoppingCart.setUserid(userId);
		shoppingCart.setProvinceId(provinceId);

		return shoppingCart;
	}

	/**
	 * Items replace the current contents under the lock, so the list holds the latest result.
	 */
	private void handleQueryResult(Object result) {
		// syncFailed is cleared first so a good reply resets an earlier failure; a failed cast
		// below sets it again through notifyError.
		syncFailed = false;
		AppShoppingCart shoppingCart = null;
		try {
			shoppingCart = (AppShoppingCart) result;
		} catch (Exception e) {
			e.printStackTrace();
			// After a failed cast, shoppingCart stays null and only roundEnded is updated below.
			notifyError();
		}

		if (shoppingCart != null) {
			List<ShoppingItem> shoppingItemList = shoppingCart.getItemList();
			int count = 0;

			// Without an item list in the reply this method leaves the local list alone, and count
			// stays 0, so AppConfig.cartNum and listeners get 0.
			if (shoppingItemList != null) {
				lock.lock();
				cartItems.clear();
				count = 0;
				// Only item types 1, 2 and 3 are kept, and count sums quantities, not lines.
				// Example: lines of type 1 with 2 pieces, type 4 with 5 and type 3 with 1 keep two
				// lines and give a count of 3.
				for (ShoppingItem shoppingItem : shoppingItemList) {
					boolean isValid = shoppingItem.itemtype == 1
							|| shoppingItem.itemtype == 2
							|| shoppingItem.itemtype == 3;
					if (!isValid) {
						continue;
					}
					cartItems.add(new Goods(shoppingItem));
					count += shoppingItem.itemcount;
				}
				lock.unlock();
			}

			// 使用底层变量记录购物车商品总件数
			AppConfig.cartNum = count;

			// 通知监听器购物车商品总件数
			if (listeners.size() != 0) {
				for (TextAndIndexListener listener : listeners) {
					listener.onIndexChanged(count);
				}
			}
			Logger.debug("[SyncCartManager] cart size: " + count);
		}
		roundEnded = true;
	}

	public void addItem(Goods goods, int userId, int provinceId, SyncCallback callback) {
		List<Goods> itmeList = new ArrayList<Goods>();
		itmeList.add(goods);
		try {
			// 进行添加购物车的组织规则
			submitAddItems(itmeList, userId, provinceId, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list is cleared and roundEnded reset on the caller's thread before the request is
	 * queued, so getCartItems is empty and isRoundEnded false until the reply is handled.
	 */
	public void submitAddItems(final List<Goods> itmeList, final int userId, final int provinceId, final SyncCallback callback) {
		// 线程同步
		lock.lock();
		clearCartItems();
		lock.unlock();
		// 创建线程任务并控制
		executor.execute(new Runnable() {
			@Override
			public void run() {
				cartService.execute(new ResultCallback() {
					@Override
					public void onError2(String message) {
						Logger.debug(message);
						notifyError();
						if (callback != null) {
							callback.onComplete();
						}
					}

					@Override
					public void onSuccess2(Object result) {

						AppShoppingCartResponse response = null;
						try {
							response = (AppShoppingCartResponse) result;
						} catch (Exception e) {
							e.printStackTrace();
							notifyError();
						}
						if (response != null) {
							Logger.debug("status: " + response.status + "  msg: " + response.msg);
							// Status 2001 or 2002 counts as success, and the cart in the reply
							// replaces the local list; any other status is reported as an error.
							// The callback runs after either path, including a failed cast.
							if (response.status == 2001 || response.status == 2002) {
								handleQueryResult(response.appShoppingCart);
							} else {
								notifyError();
							}
						}
						if (callback != null) {
							callback.onComplete();
						}
					}

				}, buildRequest(itmeList, userId, provinceId), RemoteThriftClient.Operation.ADD.toString());
			}
		});
	}

	public void addListener(TextAndIndexListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public List<TextAndIndexListener> getListeners() {
		return listeners;
	}

	public List<Goods> getCartItems() {
		List<Goods> tmplist = new ArrayList<Goods>();
		lock.lock();
		tmplist.addAll(cartItems);
		lock.unlock();
		return tmplist;
	}

	public boolean isRoundEnded() {
		return roundEnded;
	}

	/**
	 * Unlike an add, the query reply is itself the cart and goes straight to handleQueryResult,
	 * and no completion callback is involved.
	 */
	public void queryCart(final int userId) {
		// 线程同步
		lock.lock();
		clearCartItems();
		lock.unlock();
		roundEnded = false;

		executor.execute(new Runnable() {
			@Override
			public void run() {
				cartService.execute(new ResultCallback() {
					@Override
					public void onError2(String message) {
						Logger.debug(message);
						notifyError();
					}

					@Override
					public void onSuccess2(Object result) {
						handleQueryResult(result);
					}

				}, userId, RemoteThriftClient.Operation.QUERY.toString());
			}
		});
	}

	public void removeListener(TextAndIndexListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	public interface SyncCallback {
		void onComplete();
	}
}
