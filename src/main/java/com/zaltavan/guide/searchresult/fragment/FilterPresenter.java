/*
 * Builds the filter panel's flat row list from the filter service and keeps it in items, then
 * syncs selections back into it. loadFilters maps the response on an io thread and hands the list
 * to FilterView.showFilters on the main thread. syncSelection then changes hasSelect and
 * selectedAttrs on the stored groups on an io thread and calls refreshSelection on the main
 * thread. syncSelection does nothing until a load has delivered.
 */
package com.zaltavan.guide.searchresult.fragment;

import com.zaltavan.guide.api.ShopApi;
import com.zaltavan.guide.entity.AllFilterEntity;
import com.zaltavan.guide.entity.Attr;
import com.zaltavan.guide.entity.PriceEntity;
import com.zaltavan.guide.searchresult.fragment.brand.BrandItem;
import com.zaltavan.library.base.BasePresenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterPresenter extends BasePresenter {

    /**
     * Receives both results on the main thread because of observeOn.
     */
    private FilterView         callback;
    /**
     * Set only in onNext, so it stays null until the first successful load. syncSelection reads it
     * and changes its groups from an io thread.
     */
    private List<MultiItemEntity> items;

    public FilterPresenter(FilterView callback){
        this.callback = callback;
    }

    /**
     * params go unchanged to the filter request; the fixed service and price rows are added
     * whatever the response holds.
     */
    public void loadFilters(Map<String,Object> params) {
        new ShopApi().getAllFilters(params).map(new Function<AllFilterEntity, List<MultiItemEntity>>() {
            @Override
            public List<MultiItemEntity> apply(AllFilterEntity input) throws Throwable {
                List<MultiItemEntity> fs = new ArrayList<>();
                // service
                FilterItem service = new FilterItem("康源服务");
                // The service group is filterType 3. Each of its Attrs carries a
                // paramKey/paramValue pair, and its fixed id is what syncSelection matches
                // against.
                service.filterType = 3;
                Attr selfSupport = new Attr("康源自营", -20000L);
                selfSupport.paramKey = "venderid";
                selfSupport.paramValue = 1;
                service.addSubItem(selfSupport);
                Attr freeShipping = new Attr("包邮", -40000L);
                freeShipping.paramKey = "exemptpostage";
                freeShipping.paramValue = true;
                service.addSubItem(freeShipping);
                Attr overseas = new Attr("海外购", -30000L);
                overseas.paramKey = "ishaitao";
                overseas.paramValue = 1;
                service.addSubItem(overseas);
                fs.add(service);
                // price
                FilterItem price = new FilterItem("价格");
                // The price header has no sub items; its PriceEntity row follows it directly in
                // the flat list.
                fs.add(price);
                PriceEntity priceEntity = new PriceEntity();
                fs.add(priceEntity);

                // With a null response the list holds only the service header, the price header
                // and the PriceEntity.
                if (input != null) {
                    if (input.brandGroup != null) {
                        // brand
                        FilterItem brandFi = new FilterItem("品牌");
                        // The brand group is filterType 0. Each key of brandGroup becomes a
                        // BrandItem header in subItems, followed by that key's Attrs, in the map's
                        // key iteration order.
                        brandFi.filterType = 0;
                        Set<String> brandKeys = input.brandGroup.keySet();
                        Iterator<String> ite = brandKeys.iterator();
                        while (ite.hasNext()) {
                            String key = ite.next();
                            BrandItem bi = new BrandItem(key);
                            brandFi.subItems.add(bi);
                            List<Attr> subAttrList = input.brandGroup.get(key);
                            if (subAttrList == null) {
                                // A key with a null list keeps its header but gets no Attr rows.
                                continue;
                            }
                            for (Attr subA : subAttrList) {
                                // Each Attr goes into both lists: the inherited one, which
                                // syncSelection walks, and subItems, which includes the headers.
                                brandFi.addSubItem(subA);
                                brandFi.subItems.add(subA);
                            }
                        }
                        fs.add(brandFi);
                    }
                    if (input != null && input.attributes != null) {
                        for (Attr attr : input.attributes) {
                            FilterItem fi = new FilterItem(attr.name);
                            // An attribute whose name equals this literal becomes filterType 2,
                            // and every other attribute becomes 1, so several groups can share
                            // type 1.
                            if ("剂型".equals(attr.name)){
                                fi.filterType = 2;
                            } else {
                                fi.filterType = 1;
                            }
                            for (Attr sub : attr.attrValues) {
                                fi.addSubItem(sub);
                            }
                            fs.add(fi);
                        }
                    }
                }
                return fs;
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<MultiItemEntity>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(List<MultiItemEntity> list) {
                // Stored before the view is told, so a syncSelection triggered by showFilters
                // already sees the list.
                items = list;
                callback.showFilters(list);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Copies hasSelect from list onto every group whose filterType equals type, matching Attrs by
     * id. For example, with sub items 5 and 6 and an input holding id 5 with hasSelect true, Attr
     * 5 becomes selected and is added to selectedAttrs, and Attr 6 becomes unselected.
     */
    public void syncSelection(List<Attr> list, int type) {
        if (items == null) {
            return;
        }
        Observable.just(list).map(new Function<List<Attr>, Boolean>() {
            @Override
            public Boolean apply(List<Attr> input) throws Throwable {
                for (MultiItemEntity item : items) {
                    if (item instanceof FilterItem) {
                        FilterItem fi = (FilterItem) item;
                        if (fi.filterType != type) {
                            continue;
                        }
                        List<Attr> subItems = fi.getSubItems();
                        if (subItems == null) {
                            // A matching group with no sub items ends the whole scan, so later
                            // groups keep their earlier state.
                            break;
                        }
                        // The group's selection is rebuilt from scratch on each call.
                        fi.selectedAttrs.clear();
                        for (Attr src : subItems) {
                            // Every Attr is cleared first, so any Attr missing from the input ends
                            // up unselected.
                            src.hasSelect = false;
                            for (Attr dst : input) {
                                if (src.id == dst.id) {
                                    src.hasSelect = dst.hasSelect;
                                    // The group's own instance is stored, not the input's. An id
                                    // that appears twice in the input adds the same Attr twice.
                                    fi.selectedAttrs.add(src);
                                }
                            }
                        }
                    }
                }
                // RxJava 3 rejects null from map with an error, so a non-null value is returned
                // for onNext to run.
                return Boolean.TRUE;
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(Boolean unused) {
                // Runs on the main thread after the changes are finished, so the view can redraw
                // from the updated groups.
                callback.refreshSelection();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
