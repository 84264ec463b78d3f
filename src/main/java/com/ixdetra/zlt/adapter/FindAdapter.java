/*
 * Renders a RecyclerView of mixed blocks, where each FindBaseBean's type code decides which of
 * five holders displays it: banner, image grid, text grid, product list, or an empty fallback.
 * getItemViewType returns that code, onCreateViewHolder turns it into a holder, and
 * onBindViewHolder casts the bean's data to the matching type. For grid and list blocks,
 * onBindViewHolder builds a fresh nested BaseAdapter over the child items. Taps on banners, text
 * items and image items go to FindActionListener.onActionClick with a type, title and content;
 * taps on product rows go to onProductClick with the product code. The nested adapters are inner
 * classes, so all of them read the one listener field held by the outer adapter.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.FindBannerBean;
import com.ixdetra.zlt.bean.FindBaseBean;
import com.ixdetra.zlt.bean.FindImageBean;
import com.ixdetra.zlt.bean.FindTextBean;
import com.ixdetra.zlt.bean.HomeProductBean;
import com.ixdetra.zlt.enums.BlockType;
import com.ixdetra.zlt.enums.ConfirmType;
import com.ixdetra.zlt.enums.ProductCategory;
import com.ixdetra.zlt.utils.GlideImageLoader;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.view.ListViewForScrollView;
import com.ixdetra.zlt.view.ScaleImageView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw RecyclerView.Adapter type means holders arrive as plain RecyclerView.ViewHolder, so
 * binding picks the block kind by instanceof checks rather than by view type.
 */
public class FindAdapter extends RecyclerView.Adapter{

    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list: setItems refills it from the caller's list, so later changes to
     * the caller's list show only after another setItems call.
     */
    private ArrayList<FindBaseBean> items = new ArrayList<>();
    /**
     * May be null; every click path checks it before calling, so a null listener just makes taps
     * do nothing.
     */
    private FindActionListener listener;

    /**
     * The inflater is made once here and reused by onCreateViewHolder for every block view.
     */
    public FindAdapter(Context context, FindActionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setItems(List<FindBaseBean> items) {
        // Clearing first makes each call replace the whole list rather than append to it.
        this.items.clear();
        // The list passed in must not be null, because addAll throws on null. The copy into the
        // field is redrawn on every call, even when the new list is empty.
        this.items.addAll(items);
        // Redraws every row at once, with no per-item change events.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type code must equal one of the BlockType codes checked in
        // onCreateViewHolder, or the row gets the empty holder. Out-of-range positions fall back
        // to the base class, which returns 0.
        return items == null || position < 0 || position >= items.size() ? super.getItemViewType(position) : items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder was chosen from this bean's type code, so the casts below hold only when a
        // bean's type and data agree; otherwise the cast throws ClassCastException.
        FindBaseBean item = items.get(position);
        if (holder instanceof TextHolder) {
            ((TextHolder) holder).titleView.setText(((FindTextBean)item.getData()).getName());
            // A new child adapter is built on every bind, so a recycled row never keeps the
            // children of the block it showed before.
            TextAdapter adapter = new TextAdapter(context, ((FindTextBean)item.getData()).getListChild());
            ((TextHolder) holder).gridView.setAdapter(adapter);
        } else if (holder instanceof LineHolder) {
            ((LineHolder) holder).titleView.setText(((HomeProductBean)item.getData()).getTitle());
            // The whole HomeProductBean is passed in, and ProductAdapter reads getListProduct from
            // it on each call.
            ProductAdapter adapter = new ProductAdapter(context, ((HomeProductBean) item.getData()));
            ((LineHolder) holder).listView.setAdapter(adapter);
        } else if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).titleView.setText(((FindImageBean)item.getData()).getName());
            ImageAdapter adapter = new ImageAdapter(context, ((FindImageBean) item.getData()).getListChild());
            ((ImageHolder) holder).gridView.setAdapter(adapter);
        } else if (holder instanceof BannerHolder) {
            // For banners the data is the list itself, cast without a check. The final local is
            // captured by the callback below, so a tap indexes the same list that was bound.
            final List<FindBannerBean> images = (List<FindBannerBean>) item.getData();
            ((BannerHolder)holder).bannerView.a(7);
            ((BannerHolder)holder).bannerView.a(images).
                    a(new GlideImageLoader(R.drawable.ic_find_banner_default)).a();
            ((BannerHolder)holder).bannerView.a(new com.youth.banner.a.b() {
                @Override
                public void a(int position) {
                    // The position handed to the callback indexes images. Because the callback is
                    // set again on each bind, a recycled banner reports taps against its current
                    // list.
                    if (listener != null) {
                        listener.onActionClick(images.get(position).getActionType(), images.get(position).getTitle(), images.get(position).getActionContent());
                    }
                }
            });
        } else if (holder instanceof EmptyHolder) {

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each code is tested in turn, and anything unmatched gets EmptyHolder. For example, a
        // type code that no BlockType covers produces a blank placeholder row rather than a crash.
        return viewType == BlockType.BANNER.getCode() ? new BannerHolder(inflater.inflate(R.layout.item_find_banner, parent, false)) :
                viewType == BlockType.IMAGE.getCode() ? new ImageHolder(inflater.inflate(R.layout.item_find_image, parent, false)) :
                        viewType == BlockType.TEXT.getCode() ? new TextHolder(inflater.inflate(R.layout.item_find_text, parent, false)) :
                        viewType == BlockType.LINE.getCode() ? new LineHolder(inflater.inflate(R.layout.item_find_line, parent, false)) :
                        new EmptyHolder(inflater.inflate(R.layout.item_recycle_empty, parent, false));
    }

    /**
     * Placeholder for any view type that onCreateViewHolder does not recognise.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holds the banner widget found by id banner1 in the banner layout.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {

        private Banner bannerView;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerView = (Banner)itemView.findViewById(R.id.banner1);
        }

    }

    /**
     * Image and text blocks look up the same ids, tv_title and scrollgridview, in their own
     * separate layouts.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private GridView gridView;

        public ImageHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_title);
            gridView = (GridView)itemView.findViewById(R.id.scrollgridview);
        }

    }

    public class TextHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private GridView gridView;

        public TextHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_title);
            gridView = (GridView)itemView.findViewById(R.id.scrollgridview);
        }

    }

    /**
     * Product rows sit in a ListViewForScrollView found by id listviewforscrollview.
     */
    public class LineHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ListViewForScrollView listView;

        public LineHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_title);
            listView = (ListViewForScrollView)itemView.findViewById(R.id.listviewforscrollview);
        }

    }

    /**
     * Non-static inner class, so its click handlers reach the outer adapter's listener directly.
     */
    public class TextAdapter extends BaseAdapter {
        private Context context;

        private List<FindTextBean> texts;

        public TextAdapter(Context context, List<FindTextBean> texts) {
            this.context = context;
            this.texts = texts;
        }

        /**
         * No bounds check; the grid calls it only for positions below getCount.
         */
        public FindTextBean getTextBean(int position) {
            return texts.get(position);
        }

        @Override
        public int getCount() {
            // A null child list shows an empty grid with a count of 0 instead of throwing.
            return texts == null ? 0 : texts.size();
        }

        @Override
        public Object getItem(int position) {
            return getTextBean(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextItemHolder holder;


            // A view is inflated only when the grid gives no recycled one, and the holder is kept
            // in the tag so findViewById runs once per view. Inflating with a null parent drops
            // the root layout's layout_ attributes.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_find_text_item, null);
                holder = new TextItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TextItemHolder) convertView.getTag();
            }

            final FindTextBean bean = getTextBean(position);

            holder.titleView.setText(bean.getName());

            // The click listener is replaced on every getView, so a recycled view reports the bean
            // it now shows and not an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Text items send their own type, name and content as the action.
                        listener.onActionClick(bean.getType(), bean.getName(), bean.getContent());
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the title view so rebinding a recycled item skips the lookup.
         */
        class TextItemHolder {

            protected TextView titleView;

            TextItemHolder(View view) {
                bindViews(view);
            }

            private void bindViews(View view) {
               titleView = (TextView)view.findViewById(R.id.tv_title);
            }
        }

    }

    /**
     * Image blocks bind a picture, a name, an optional description and a row of tag labels for
     * each child.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        private List<FindImageBean> images;
        public ImageAdapter(Context context, List<FindImageBean> images) {
            this.context = context;
            this.images = images;
        }

        public FindImageBean getImageBean(int position) {
            return images.get(position);
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return getImageBean(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageItemHolder holder;


            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_find_image_item, null);
                holder = new ImageItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ImageItemHolder) convertView.getTag();
            }

            final FindImageBean bean = getImageBean(position);

            holder.nameView.setText(bean.getName());
            // An empty search title hides the description with GONE, so it takes no space. Its
            // text is also cleared so no old value remains on a recycled view.
            if (com.ab.util.StringUtils.isEmpty(bean.getSearchTitle())) {
                holder.descView.setVisibility(View.GONE);
                holder.descView.setText("");
            } else {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(bean.getSearchTitle());
            }

            // The image is loaded by URL on every bind, replacing whatever the recycled view held.
            ImageLoader.loadUrl(context, bean.getImg(), holder.imageView);
            // A recycled view still holds the previous item's tag views, so they are removed
            // first; without this, tags would pile up with each scroll.
            holder.tagsLayout.removeAllViews();
            if (bean.getRecommondKeys() != null) {
                // one tag view per comma-separated recommended key
                String[] tags = bean.getRecommondKeys().split(",");
                // For example, "a,b" makes two tags, while trailing empty pieces such as the end
                // of "a," are dropped by split.
                if (tags != null && tags.length > 0) {
                    for (String tag : tags) {
                        TextView textView = new TextView(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The 5dp right margin and the 2dp padding below are converted to pixels
                        // for this screen's density before use.
                        lp.rightMargin = (int) com.ab.util.DialogManager.dipToPx(context, 5.0F);
                        textView.setSingleLine(true);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setLayoutParams(lp);
                        textView.setBackgroundResource(R.drawable.realtime_bg_stroke);
                        textView.setTextSize(12);
                        textView.setTextColor(context.getResources().getColor(R.color.text_orange));
                        textView.setGravity(Gravity.CENTER);
                        int padding = (int) com.ab.util.DialogManager.dipToPx(context, 2.0F);
                        textView.setPadding(padding, padding, padding, padding);
                        textView.setText(tag);
                        holder.tagsLayout.addView(textView);
                    }
                }
            }

            // Image items report taps the same way text items do, using this bean's type, name and
            // content.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onActionClick(bean.getType(), bean.getName(), bean.getContent());
                    }
                }
            });

            return convertView;
        }

        class ImageItemHolder {

            protected ScaleImageView imageView;
            protected TextView nameView;
            protected TextView descView;
            protected LinearLayout tagsLayout;

            ImageItemHolder(View view) {
                bindViews(view);
            }

            private void bindViews(View view) {
               imageView = (ScaleImageView)view.findViewById(R.id.iv_product);
                nameView = (TextView)view.findViewById(R.id.tv_name);
                descView = (TextView)view.findViewById(R.id.tv_desc);
                tagsLayout = (LinearLayout)view.findViewById(R.id.ll_recommend);
            }
        }

    }

    /**
     * Keeps the whole HomeProductBean and reads its product list on each call instead of copying
     * it.
     */
    public class ProductAdapter extends BaseAdapter {
        private Context context;
        private HomeProductBean product;

        public ProductAdapter(Context context, HomeProductBean product) {
            this.context = context;
            this.product = product;
        }

        public HomeProductBean.ProductItemBean getProductItem(int position) {
            // Throws if the list is null, but getCount returns 0 in that case, so the list never
            // asks.
            return product.getListProduct().get(position);
        }

        @Override
        public int getCount() {
            // Either a null product or a null product list gives 0 rows.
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
            ProductItemHolder holder;


            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_find_line_item, null);
                holder = new ProductItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ProductItemHolder) convertView.getTag();
            }

            final HomeProductBean.ProductItemBean item = getProductItem(position);

            // The tag line is the category label from ProductCategory.fromCode, then " | ", the
            // start city, and a fixed suffix. For example, a category label X and a city A give "X
            // | A" followed by the suffix.
            holder.tagView.setText(ProductCategory.fromCode(item.getProductClass()).toString() + " | " + item.getStartCity() + "\u51fa\u53d1");
            holder.titleView.setText(item.getProductName());
            // MoneyUtils turns the minimum settlement price into display text.
            holder.priceView.setText(MoneyUtils.formatPrice(item.getMinSettPrice()));
            ImageLoader.loadUrl(context, item.getProductImg(),holder.imageView);
            // The real-time badge shows only when isRealTime equals the REAL_TIME_TYPE code. Both
            // branches set visibility, so a recycled row never keeps a stale badge.
            if (item.isRealTime() == ConfirmType.REAL_TIME_TYPE.getCode()) {
                holder.realTimeView.setVisibility(View.VISIBLE);
            }else {
                holder.realTimeView.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Product taps pass only the product code, unlike the action taps of the
                        // other blocks.
                        listener.onProductClick(item.getProductCode());
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the five views of a product row so findViewById runs once per inflated view.
         */
        class ProductItemHolder {

            ScaleImageView imageView;
            TextView tagView;
            TextView realTimeView;
            TextView priceView;
            TextView titleView;

            ProductItemHolder(View view) {
                bindViews(view);
            }

            private void bindViews(View view) {
                imageView = (ScaleImageView)view.findViewById(R.id.iv_image);
                tagView = (TextView)view.findViewById(R.id.id_tag);
                realTimeView = (TextView)view.findViewById(R.id.tv_real_time);
                priceView = (TextView)view.findViewById(R.id.tv_price);
                titleView = (TextView)view.findViewById(R.id.tv_title);
            }
        }

    }

    /**
     * Callbacks for taps: actions from banners, text items and image items, and product codes from
     * product rows.
     */
    public interface FindActionListener {
        void onActionClick(int actionType, String actionTitle, String actionContent);
        void onProductClick(String code);
    }

}
