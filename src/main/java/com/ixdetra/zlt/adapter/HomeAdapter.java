/*
 * Drives the home screen's RecyclerView, where each HomeBaseBean row carries a section type code
 * and a data payload. getItemViewType passes that code to onCreateViewHolder, which picks the
 * layout and holder for each HomeSection and falls back to an empty holder for any other code.
 * onBindViewHolder then dispatches on the holder class and casts the payload to the type that
 * section expects. Banners, index grids, feature images, the consignee image and product grids all
 * report clicks through the one HomeActionListener given at construction. The nested IndexAdapter
 * and ProductAdapter fill the grids inside rows.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.HomeBannerBean;
import com.ixdetra.zlt.bean.HomeBaseBean;
import com.ixdetra.zlt.bean.HomeFeatureBean;
import com.ixdetra.zlt.bean.HomeIndexBean;
import com.ixdetra.zlt.bean.HomeProductBean;
import com.ixdetra.zlt.enums.ConfirmType;
import com.ixdetra.zlt.enums.HomeSection;
import com.ixdetra.zlt.enums.ProductCategory;
import com.ixdetra.zlt.utils.GlideImageLoader;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.view.ScaleImageView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 首页的RecyclerView适配器
 */
public class HomeAdapter extends RecyclerView.Adapter {
    /**
     * Built once from the constructor's context and reused for every holder this adapter creates.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Adapter-owned list that only setItems changes, and each change is followed by a full
     * notifyDataSetChanged.
     */
    private List<HomeBaseBean> items = new ArrayList<>();
    /**
     * May be null, so every click handler checks it before calling.
     */
    private HomeActionListener listener = null;

    public HomeAdapter(Context context, HomeActionListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the given rows into the adapter's own list, so later edits to the caller's list don't
     * show until setItems is called again. The argument must not be null, because addAll would
     * throw.
     */
    public void setItems(List<HomeBaseBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to RecyclerView's default view type instead of
        // throwing.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position).getType();
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HomeBaseBean item = items.get(position);

        // Dispatch goes by holder class, so each row's payload must have the type its section
        // expects. The list casts are unchecked, so a wrong element type only surfaces when an
        // element is read.
        if (viewHolder instanceof BannerViewHolder) {
            List<HomeBannerBean> list = (List<HomeBannerBean>) item.getData();
            bindBanner((BannerViewHolder) viewHolder, list);
        } else if (viewHolder instanceof IndexListViewHolder) {
            final List<HomeIndexBean> list = (List<HomeIndexBean>) item.getData();
            bindIndexList((IndexListViewHolder) viewHolder, list);
        } else if (viewHolder instanceof FeatureViewHolder) {
            final HomeFeatureBean feature = (HomeFeatureBean) item.getData();
            bindFeature((FeatureViewHolder) viewHolder, feature);
        } else if (viewHolder instanceof ConsigneeViewHolder) {
            // The consignee section uses no payload; only its click handler is set.
            bindConsignee((ConsigneeViewHolder) viewHolder);
        } else if (viewHolder instanceof ProductRecommendViewHolder) {
            final HomeProductBean product = (HomeProductBean) item.getData();
            bindProduct((ProductRecommendViewHolder) viewHolder, product);
        } else if (viewHolder instanceof EmptyViewHolder) {

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Each HomeSection code selects one layout and holder; any other code gets the empty
        // placeholder layout.
        if (viewType == HomeSection.BANNER.getCode()) {
            // Inflating with the parent and false gives the row the RecyclerView's layout params
            // without attaching it, since RecyclerView attaches the view itself.
            viewHolder = new BannerViewHolder(inflater.inflate(R.layout.item_home_banner, parent, false));
        } else if (viewType == HomeSection.INDEX.getCode()) {
            viewHolder = new IndexListViewHolder(inflater.inflate(R.layout.item_home_index, parent, false));
        } else if (viewType == HomeSection.FEATURE.getCode()) {
            viewHolder = new FeatureViewHolder(inflater.inflate(R.layout.item_home_feature, parent, false));
        } else if (viewType == HomeSection.CONSIGNEE.getCode()) {
            viewHolder = new ConsigneeViewHolder(inflater.inflate(R.layout.item_home_consignee, parent, false));
        } else if (viewType == HomeSection.PRODUCT_RECOMMEND.getCode()) {
            viewHolder = new ProductRecommendViewHolder(inflater.inflate(R.layout.item_home_product_recommend, parent, false));
        } else {
            viewHolder = new EmptyViewHolder(inflater.inflate(R.layout.item_recycle_empty, parent, false));
        }

        return viewHolder;
    }

    /**
     * Skipped entirely when the list is null, so a recycled holder keeps showing its earlier
     * banners.
     */
    private void bindBanner(final BannerViewHolder holder, final List<HomeBannerBean> banners) {
        if (banners != null) {
            holder.banner.a(7);
            holder.banner.a(banners).a(new GlideImageLoader(R.drawable.ic_home_banner_default)).a();
            // The callback's position indexes into the same banners list handed to the banner, so
            // a click maps to the bean that was displayed.
            holder.banner.a(new com.youth.banner.a.b() {
                @Override
                public void a(int position) {
                    HomeBannerBean bean = banners.get(position);
                    if (null != listener)
                        listener.onActionClick(bean.getActionType(), bean.getTitle(),
                                bean.getActionContent());
                }
            });
        }
    }

    /**
     * A new IndexAdapter is made on every bind, so the grid always reflects the list passed in; a
     * null list leaves the previous grid and listener in place.
     */
    private void bindIndexList(final IndexListViewHolder holder, final List<HomeIndexBean> indexes) {
        if (indexes != null) {
            holder.grid.setAdapter(new IndexAdapter(context, indexes));
            // The grid position indexes the same list the IndexAdapter shows, so cell 0 reports
            // the first HomeIndexBean.
            holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HomeIndexBean bean = indexes.get(position);
                    if (null != listener)
                        listener.onActionClick(bean.getActionType(), bean.getTitle(),
                                bean.getActionContent());
                }
            });
        }
    }

    /**
     * Expects at least five themes, one for each image slot. With fewer, get() throws inside the
     * try, the exception is logged and the earlier click listeners are cleared. Images already requested stay, and none of the click
     * listeners below are attached. The title is set first, so it still shows.
     */
    private void bindFeature(final FeatureViewHolder holder, final HomeFeatureBean feature) {
        if (feature != null) {
            try {
                holder.title.setText(feature.getTitle());
                ImageLoader.loadUrl(context, feature.getListThemes().get(0).getImage(), holder.feature1);
                ImageLoader.loadUrl(context, feature.getListThemes().get(1).getImage(), holder.feature2);
                ImageLoader.loadUrl(context, feature.getListThemes().get(2).getImage(), holder.feature3);
                ImageLoader.loadUrl(context, feature.getListThemes().get(3).getImage(), holder.feature4);
                ImageLoader.loadUrl(context, feature.getListThemes().get(4).getImage(), holder.feature5);

                // The listeners read getListThemes again at click time, so they act on whatever
                // list the feature bean holds then, not on a snapshot taken at bind time.
                holder.feature1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener)
                            listener.onActionClick(feature.getListThemes().get(0).getActionType(),
                                    feature.getListThemes().get(0).getTitle(),
                                    feature.getListThemes().get(0).getActionContent());
                    }
                });
                holder.feature2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener)
                            listener.onActionClick(feature.getListThemes().get(1).getActionType(),
                                    feature.getListThemes().get(1).getTitle(),
                                    feature.getListThemes().get(1).getActionContent());
                    }
                });

                holder.feature3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener)
                            listener.onActionClick(feature.getListThemes().get(2).getActionType(),
                                    feature.getListThemes().get(2).getTitle(),
                                    feature.getListThemes().get(2).getActionContent());
                    }
                });

                holder.feature4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener)
                            listener.onActionClick(feature.getListThemes().get(3).getActionType(),
                                    feature.getListThemes().get(3).getTitle(),
                                    feature.getListThemes().get(3).getActionContent());
                    }
                });

                holder.feature5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener)
                            listener.onActionClick(feature.getListThemes().get(4).getActionType(),
                                    feature.getListThemes().get(4).getTitle(),
                                    feature.getListThemes().get(4).getActionContent());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Needed because holders are reused: without this, tapping a slot could act on a
                // theme from a previously bound feature.
                holder.feature1.setOnClickListener(null);
                holder.feature2.setOnClickListener(null);
                holder.feature3.setOnClickListener(null);
                holder.feature4.setOnClickListener(null);
                holder.feature5.setOnClickListener(null);
            }

        }
    }

    /**
     * Called on every bind and replaces any earlier listener; the consignee row has no data to
     * show.
     */
    private void bindConsignee(ConsigneeViewHolder holder) {
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onConsigneeClick();
            }
        });
    }

    /**
     * A null product leaves the holder's earlier name, grid and listeners untouched.
     */
    private void bindProduct(final ProductRecommendViewHolder holder, final HomeProductBean product) {
        if (product != null) {
            holder.name.setText(product.getTitle());
            holder.grid.setAdapter(new ProductAdapter(context, product));
            // Grid positions index getListProduct, the same list ProductAdapter counts, so
            // position 2 reports the third product's code.
            holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HomeProductBean.ProductItemBean bean = product.getListProduct().get(position);
                    if (null != listener)
                        listener.onProductClick(bean.getProductCode());
                }
            });
            // The more link passes the section's own title and code, not those of any single
            // product.
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener)
                        listener.onProductMoreClick(product.getTitle(), product.getCode());
                }
            });
        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {
        private Banner banner;

        BannerViewHolder(View v) {
            super(v);
            banner = (Banner) itemView.findViewById(R.id.banner1);
        }
    }


    /**
     * Both this holder and ProductRecommendViewHolder look up the id scrollgridview, each within
     * its own layout.
     */
    private class IndexListViewHolder extends RecyclerView.ViewHolder {
        private GridView grid;

        IndexListViewHolder(View v) {
            super(v);
            grid = (GridView) v.findViewById(R.id.scrollgridview);
        }
    }

    private class FeatureViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView feature1;
        private ImageView feature2;
        private ImageView feature3;
        private ImageView feature4;
        private ImageView feature5;

        FeatureViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tv_title);
            feature1 = (ImageView) v.findViewById(R.id.iv_feature_1);
            feature2 = (ImageView) v.findViewById(R.id.iv_feature_2);
            feature3 = (ImageView) v.findViewById(R.id.iv_feature_3);
            feature4 = (ImageView) v.findViewById(R.id.iv_feature_4);
            feature5 = (ImageView) v.findViewById(R.id.iv_feature_5);
        }
    }

    private class ConsigneeViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        ConsigneeViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.iv_consignee_ctrip);
        }
    }

    private class ProductRecommendViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private GridView grid;
        private TextView more;

        ProductRecommendViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.tv_recommend_name);
            grid = (GridView) v.findViewById(R.id.scrollgridview);
            more = (TextView) v.findViewById(R.id.tv_more);
        }
    }

    /**
     * Holds no views; rows with an unknown type still take up their position in the list.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Fills an index row's grid with one cell per HomeIndexBean, showing its image and title.
     */
    private class IndexAdapter extends BaseAdapter {
        private Context context;
        private List<HomeIndexBean> indexList;

        IndexAdapter(Context context, List<HomeIndexBean> indexList) {
            super();
            this.context = context;
            this.indexList = indexList;
        }

        /**
         * Has no bounds or null check, so it relies on callers passing only positions below
         * getCount.
         */
        public HomeIndexBean getIndexItem(int position) {
            return indexList.get(position);
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid instead of throwing.
            return indexList == null ? 0 : indexList.size();
        }

        @Override
        public Object getItem(int position) {
            return getIndexItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IndexItemViewHolder holder;
            HomeIndexBean indexBean = getIndexItem(position);
            // Uses the same reuse pattern as the outer rows: inflate a cell and tag it with a
            // holder once, then read the holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_index_item, null);
                holder = new IndexItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (IndexItemViewHolder) convertView.getTag();
            }

            // The image already shown in the reused cell serves as the placeholder, so the old
            // picture stays until the new one arrives, and dontAnimate skips the fade between
            // them.
            Glide.with(context).load(indexBean.getImage()).fitCenter().dontAnimate().placeholder(holder.image.getDrawable()).into(holder.image);
            holder.title.setText(indexBean.getTitle());
            return convertView;
        }


        private class IndexItemViewHolder {
            ScaleImageView image;
            TextView title;

            IndexItemViewHolder(View v) {
                bindViews(v);
            }

            private void bindViews(View v) {
                image = (ScaleImageView) v.findViewById(R.id.iv_image);
                title = (TextView) v.findViewById(R.id.tv_title);
            }
        }
    }

    /**
     * Fills a product row's grid from the bean's product list, one cell per product.
     */
    private class ProductAdapter extends BaseAdapter {
        private Context context;
        private HomeProductBean product;

        ProductAdapter(Context context, HomeProductBean product) {
            super();
            this.context = context;
            this.product = product;
        }

        public HomeProductBean.ProductItemBean getProductItem(int position) {
            return product.getListProduct().get(position);
        }

        @Override
        public int getCount() {
            // A null bean or a null product list each give zero cells, so getProductItem is never
            // asked for a position.
            return product == null || product.getListProduct() == null ? 0 : product.getListProduct().size();
        }

        @Override
        public Object getItem(int position) {
            return getProductItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_product_recomment_item, null);
                holder = new ProductViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            HomeProductBean.ProductItemBean bean = getProductItem(position);

            // The tag joins the category text from ProductCategory.fromCode and the start city;
            // for example, a category whose toString is X with start city C gives "X | C出发".
            holder.tag.setText(ProductCategory.fromCode(bean.getProductClass()).toString() + " | " + bean.getStartCity() + "出发");
            holder.title.setText(bean.getProductName());
            holder.price.setText(MoneyUtils.formatPrice(bean.getMinSettPrice()));
            ImageLoader.loadUrl(context, bean.getProductImg(), holder.image);
            // Visibility is set in both branches because a recycled cell may still show the badge
            // from an earlier real-time product.
            if (bean.isRealTime() == ConfirmType.REAL_TIME_TYPE.getCode()) {
                holder.realTime.setVisibility(View.VISIBLE);
            } else {
                holder.realTime.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ProductViewHolder {
            TextView title;
            TextView tag;
            TextView price;
            TextView realTime;
            ScaleImageView image;


            ProductViewHolder(View v) {
                bindViews(v);
            }

            private void bindViews(View v) {
                image = (ScaleImageView) v.findViewById(R.id.iv_product_image);
                tag = (TextView) v.findViewById(R.id.id_tag);
                title = (TextView) v.findViewById(R.id.tv_product_title);
                price = (TextView) v.findViewById(R.id.tv_price);
                realTime = (TextView) v.findViewById(R.id.tv_real_time);
            }
        }
    }

    /**
     * Callbacks for every clickable part of the home list. onActionClick receives a bean's action
     * type, its title and its action content, which fills the actionUrl parameter.
     */
    public interface HomeActionListener {
        void onActionClick(int actionType, String title, String actionUrl);

        void onProductClick(String productCode);

        void onProductMoreClick(String title, String code);

        void onConsigneeClick();
    }
}
