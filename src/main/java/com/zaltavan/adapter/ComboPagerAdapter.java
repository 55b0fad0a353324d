/*
 * Builds the pages of a combo recommendation pager from the product detail's "also bought" list,
 * one page per combo. Each page shows the combo's products in a horizontal list, a comment that
 * can collapse and expand when it runs past three lines, the new price and the struck-through old
 * price, and action buttons. Their text, colour and handlers depend on the hosting activity's
 * stock and favourite maps and on the combo's prescription fields. Comment state lives in each
 * combo's isRead flag and in the adapter-wide expanded flag. The context must be a
 * NewProductActivity, because the constructor casts it and the pages call back into it to add to
 * the cart and to open a pharmacist consult.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.R;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.bean.SearchKey;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.newproduct.adapter.SizedDividerItemDecoration;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComboPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private NewProductActivity activity = null;

    private List<ProductDetailVO> products = null;
    /**
     * One flag for the whole adapter: every page's CommentToggleListener flips this same value,
     * not the combo's isRead.
     */
    public boolean expanded = false;

    public ComboPagerAdapter(Context context, NoScrollViewPager viewPager, ProductDetailInfo productDetailDate) {
        activity = (NewProductActivity) context;
        // products is never null after construction; without recommendations it falls back to an
        // empty list, so getCount returns 0.
        if (productDetailDate.recommendations != null
                && productDetailDate.recommendations.alsoBought != null) {
            products = productDetailDate.recommendations.alsoBought;
        } else {
            products = new ArrayList<ProductDetailVO>();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * When isRead is true the full text is shown with the up arrow; when false the text is clamped
     * to three lines with a trailing ellipsis and the down arrow. The state is then written back
     * to the combo whose index the text view carries as its tag. A missing tag or a bad index is
     * caught and only printed, so the views change but no model does.
     */
    public void updateCommentState(ImageView img, TextView tv, boolean isRead) {
        if (isRead) {
            tv.setMaxLines(Integer.MAX_VALUE);
            tv.setEllipsize(null);
        } else {
            tv.setMaxLines(3);
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        // img may be null, and then only the text is updated.
        if (img != null) {
            if (isRead) {
                img.setImageResource(R.drawable.lhyy_comment_arrow_top);
            } else {
                img.setImageResource(R.drawable.lhyy_comment_arrow_bottom);
            }
        }
        try {
            final int position = Integer.valueOf((Integer) tv.getTag());
            products.get(position).isRead = isRead;
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Long names are cut to eight characters plus "...", so "ABCDEFGHIJ" becomes
        // "ABCDEFGH..."; a blank or null name gives an empty title.
        if (!StringUtils.isBlank(products.get(position).productName)) {
            String productName = products.get(position).productName;
            if (productName.length() > 8) {
                productName = productName.substring(0, 8) + "...";
            }
            return productName;
        }
        return "";
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Each call inflates a fresh page and nothing is cached, so destroyItem only has to detach
        // the view.
        View childView = View.inflate(activity, R.layout.taocan_lhyy_item, null);
        RecyclerView recyclerProducts = (RecyclerView) childView.findViewById(R.id.recyclerProducts);
        final TextView tvLhyyComment = (TextView) childView.findViewById(R.id.tv_lhyy_comment);
        // The tag links this text view back to its combo index, and updateCommentState reads it to
        // store isRead.
        tvLhyyComment.setTag(position);
        final ImageView img = (ImageView) childView.findViewById(R.id.iv_taocan_comment_show);
        final View commentTitle = childView.findViewById(R.id.ll_lhyy_comment_title);
        // One listener is shared by the title, the arrow and the text, so a tap on any of them
        // toggles the same state.
        final CommentToggleListener toggle = new CommentToggleListener(tvLhyyComment, img);
        if (!StringUtils.isBlank(products.get(position).comboComment)) {
            commentTitle.setVisibility(View.VISIBLE);
            tvLhyyComment.setVisibility(View.VISIBLE);
            tvLhyyComment.setText(products.get(position).comboComment);
            // The line count is only known after layout, so the check waits for the first
            // pre-draw. The listener removes itself in both branches, so it runs once per page.
            tvLhyyComment.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // Over three lines, the saved isRead state is applied and the comment becomes
                    // tappable. At three lines or fewer the arrow is hidden and the click handling
                    // is dropped, because the full text already fits.
                    if (tvLhyyComment.getLineCount() > 3) {
                        tvLhyyComment.getViewTreeObserver().removeOnPreDrawListener(this);
                        updateCommentState(img, tvLhyyComment, products.get(position).isRead);
                        img.setVisibility(View.VISIBLE);
                        commentTitle.setOnClickListener(toggle);
                        img.setOnClickListener(toggle);
                        tvLhyyComment.setOnClickListener(toggle);
                    } else {
                        tvLhyyComment.getViewTreeObserver().removeOnPreDrawListener(this);
                        img.setVisibility(View.GONE);
                        commentTitle.setOnClickListener(null);
                        tvLhyyComment.setOnClickListener(null);
                    }
                    // Returning false cancels this drawing pass, so the view is drawn again with
                    // the line limit that was just applied.
                    return false;
                }
            });
        } else {
            commentTitle.setVisibility(View.GONE);
            tvLhyyComment.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerProducts.setLayoutManager(layoutManager);
        recyclerProducts.addItemDecoration(new SizedDividerItemDecoration(activity, 1, R.drawable.lhyy_item_pic_jia));
        // The combo's own products go to a nested adapter; each one opens its product page when
        // tapped.
        recyclerProducts.setAdapter(new ComboProductsAdapter(products.get(position).comboProducts));
        ((TextView) childView.findViewById(R.id.tv_lhyy_comment_title)).setText(products.get(position).comboComRole);
        ((TextView) childView.findViewById(R.id.package_bottom_total))
                .setText(MiscUtils.formatYuan(products.get(position).tcPriceNewPrice));
        TextView tvBottomPreferential = (TextView) childView.findViewById(R.id.package_bottom_preferential);
        // Strike-through marks the old price against the new combo price shown above.
        tvBottomPreferential.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvBottomPreferential.setText(MiscUtils.formatYuan(products.get(position).tcPriceOldPrice));
        final TextView btnAddTocart = (TextView) childView.findViewById(R.id.tv_lhyy_right_button);
        final TextView btnPharmacist = (TextView) childView.findViewById(R.id.tv_lhyy_left_button);
        // Without the activity's stock data the buttons keep their layout defaults and get no
        // handlers.
        if (activity.stockByYyy != null) {
            // Stock is looked up by the combo's productNo. A missing entry, or a searchType of
            // zero or less, takes the out-of-stock branch below.
            SearchKey s = activity.stockByYyy.cartItems.get(products.get(position).productNo);
            if (s != null && s.searchType > 0) {
                // For type 16 combos, status "1" shows the red add-to-cart button and "2" shows
                // the blue register-purchase button. Any other status, or an empty or null one,
                // hides it and shows the consult-pharmacist button instead.
                if (products.get(position).prescription == 16) {
                    btnAddTocart.setVisibility(View.VISIBLE);
                    btnPharmacist.setVisibility(View.GONE);
                    String prescriptionStatus = products.get(position).comboPrescriptionStatus;
                    if (prescriptionStatus != null && !prescriptionStatus.equals("")) {
                        switch (prescriptionStatus) {
                            case "1":
                                btnAddTocart.setText("加入购物车");
                                btnAddTocart.setTextColor(Color.parseColor("#ff6666"));
                                btnAddTocart.setBackgroundResource(R.drawable.taocan_lhyy_button_red_bg);
                                break;
                            case "2":
                                btnAddTocart.setText("登记购买");
                                btnAddTocart.setTextColor(Color.parseColor("#3987f4"));
                                btnAddTocart.setBackgroundResource(R.drawable.taocan_lhyy_button_bg);
                                break;
                            default:
                                btnAddTocart.setVisibility(View.GONE);
                                btnPharmacist.setVisibility(View.VISIBLE);
                                btnPharmacist.setText("咨询药师");
                                break;
                        }
                    } else {
                        btnAddTocart.setVisibility(View.GONE);
                        btnPharmacist.setVisibility(View.VISIBLE);
                        btnPharmacist.setText("咨询药师");
                    }
                } else {
                    // Every other type gets the red add-to-cart button, and the pharmacist button
                    // keeps its layout visibility.
                    btnAddTocart.setText("加入购物车");
                    btnAddTocart.setTextColor(Color.parseColor("#ff6666"));
                    btnAddTocart.setBackgroundResource(R.drawable.taocan_lhyy_button_red_bg);
                }

                // The cart handler is attached only if the branches above left the add button
                // visible.
                if (btnAddTocart.getVisibility() == View.VISIBLE) {
                    btnAddTocart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String prescriptionStatus = products.get(position).comboPrescriptionStatus;

                            // The report item id depends on the status read at tap time: "1" and
                            // "2" each have their own id, and anything else gets a third.
                            HashMap<String, String> maps = new HashMap<String, String>();
                            // Only reached when the button is visible; for type 16 that means the
                            // status was non-empty, but for other types a null status is read as
                            // empty and takes the default branch.
                            switch (prescriptionStatus == null ? "" : prescriptionStatus) {
                                case "1":
                                    maps.put("itemId", "I0130");
                                    break;
                                case "2":
                                    maps.put("itemId", "I0134");
                                    break;
                                default:
                                    maps.put("itemId", "I0132");
                                    break;
                            }
                            maps.put("itemPosition", "0");
                            ReportUtils.reportWithLocationDefaults(maps);

                            // The cart item is built from the combo: its id, the new combo price,
                            // productNo carried in productType, label 3, and a quantity of 1
                            // passed to addToCartByType.
                            Goods product = new Goods();
                            product.productId = products.get(position).id;
                            product.price = products.get(position).tcPriceNewPrice;
                            product.productType = products.get(position).productNo;
                            product.goodsName = products.get(position).productName;
                            product.label = 3;
                            activity.addToCartByType(product, null, 1);
                        }
                    });
                }
            } else {
                // When out of stock, the pharmacist button is shown only for type 16 combos whose
                // comboBuyType is not 1.
                if (products.get(position).prescription == 16 && products.get(position).comboBuyType != 1) {
                    btnPharmacist.setVisibility(View.VISIBLE);
                } else {
                    btnPharmacist.setVisibility(View.GONE);
                }
                btnAddTocart.setText("缺货");
                btnAddTocart.setTextColor(Color.parseColor("#b5b5b5"));
                btnAddTocart.setVisibility(View.VISIBLE);
                btnAddTocart.setBackgroundResource(R.drawable.taocan_lhyy_button_gray_bg);
                // The out-of-stock button is shown grey and does nothing when tapped.
                btnAddTocart.setOnClickListener(null);
                if (products.get(position).prescription == 16 && activity.stockByYyy != null && activity.stockByYyy.favoriteItems != null && products.get(position).comboBuyType != 1) {
                    //处方或者用药咨询判断省属的收藏夹里有没有。有就不加按钮，没有就加按钮
                    SearchKey f = activity.stockByYyy.favoriteItems.get(products.get(position).productNo);
                    if (f != null && f.searchType > 0) {
                        btnAddTocart.setVisibility(View.GONE);
                    }
                }
            }
            // This handler is attached whenever the pharmacist button ended up visible in either
            // branch. A tap opens the consult and then stores the combo's big catalog id on the
            // activity as a string.
            if (btnPharmacist.getVisibility() == View.VISIBLE) {
                btnPharmacist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.openPharmacistConsult();
                        activity.fallbackCatalogId = Integer.toString(products.get(position).bigCatalogId);
                    }
                });
            }
        }

        // The page must be added to the container and returned itself, because isViewFromObject
        // matches pages by identity.
        container.addView(childView);
        return childView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }


    /**
     * Lists one combo's products horizontally inside a page. Its products field is the combo's own
     * list and shadows the outer list, so positions here index that list.
     */
    class ComboProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<ProductDetailVO> products;

        public ComboProductsAdapter(List<ProductDetailVO> products) {
            this.products = products;
        }

        @Override
        public int getItemCount() {
            // The combo's product list must be non-null, since its size is read directly.
            return products.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ComboProductViewHolder viewHolder = (ComboProductViewHolder) holder;
            viewHolder.name.setText(products.get(position).productName);
            viewHolder.price.setText(MiscUtils.formatYuan(products.get(position).tcdDetailPrice));
            viewHolder.count.setText("x" + products.get(position).tcdDetailCount);
            if (StringUtils.isBlank(products.get(position).mainImg5)) {
                products.get(position).mainImg1 = "abc";
            }
            ImageLoader2.load(activity, products.get(position).mainImg5, viewHolder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DefaultUriRequest builder = new DefaultUriRequest(activity, "yyw:///product");
                    builder.putExtra("moduleCode", "product");
                    builder.putExtra("productId", products.get(position).id);
                    builder.start();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but not attaching it applies the RecyclerView's layout
            // params while leaving the attaching to the RecyclerView.
            View rowView = LayoutInflater.from(activity).inflate(R.layout.taocan_lhyy__pro_item, parent, false);
            ComboProductViewHolder viewHolder = new ComboProductViewHolder(rowView);
            viewHolder.image = (ImageView) rowView.findViewById(R.id.imageProduct);
            viewHolder.name = (TextView) rowView.findViewById(R.id.textProductName);
            viewHolder.price = (TextView) rowView.findViewById(R.id.textPrice);
            viewHolder.count = (TextView) rowView.findViewById(R.id.tv_lhyy_item_count);
            return viewHolder;
        }

        class ComboProductViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView name;
            TextView price;
            TextView count;

            public ComboProductViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Bound to one page's comment text and arrow. Each tap flips the adapter-wide expanded flag
     * and applies the result through updateCommentState, which also writes it to that page's
     * combo.
     */
    class CommentToggleListener implements View.OnClickListener {
        private TextView comment;
        private ImageView arrow;

        public CommentToggleListener(TextView tv, ImageView arrow) {
            this.comment = tv;
            this.arrow = arrow;
        }

        @Override
        public void onClick(View view) {
            expanded = !expanded;
            updateCommentState(arrow, comment, expanded);
        }

    }
}
