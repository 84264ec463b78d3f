/*
 * Binds travel product rows inside swipeable items for a SwipeListAdapter list. createItemView
 * inflates a row, bindItemView fills it from the product at that position, and getSwipeViewId
 * names the swipe container. A row shows the line number, departure city, retail and settlement
 * prices, supplier, a styled title with recommendation text, the upcoming group dates and a
 * favorite label. Row and favorite taps go to the ProductActionListener, while the more button
 * toggles the swipe item itself. A swipe-state listener that swaps the more icon is attached once
 * per swipe item.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.ProductListBean;
import com.ixdetra.zlt.enums.ConfirmType;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.view.refreshlayout.SwipeDirection;
import com.ixdetra.zlt.view.refreshlayout.SwipeListAdapter;
import com.ixdetra.zlt.view.refreshlayout.SwipeMode;
import com.ixdetra.zlt.view.refreshlayout.SwipeStateListener;
import com.ixdetra.zlt.view.refreshlayout.ZSwipeItem;

import java.util.List;

public class ProductListAdapter extends SwipeListAdapter {

    /**
     * Null until setProducts is called; getCount reports 0 in the meantime.
     */
    private List<ProductListBean> products;
    private ProductActionListener listener;
    /**
     * Created once in the constructor and reused by createItemView for every row.
     */
    private LayoutInflater inflater = null;
    private Context context;

    public ProductListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getSwipeViewId(int position) {
        // Every position uses the same container id.
        return R.id.swipe_item;
    }

    @Override
    public View createItemView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_product_item, null);
    }

    @Override
    public void bindItemView(int position, View convertView) {
        final ProductListBean product = products.get(position);
        // A fresh holder is built on every bind and never stored on the view, so every lookup
        // below runs each time. It lives only for this call and the click listeners created here.
        ProductViewHolder holder = new ProductViewHolder();
        holder.swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
        // Set on every bind: the hidden content is pulled out from the right edge.
        holder.swipeItem.setShowMode(SwipeMode.PullOut);
        holder.swipeItem.setDragEdge(SwipeDirection.Right);
        holder.moreButton = (LinearLayout) convertView.findViewById(R.id.iv_product_item_more);
        holder.dateText = (TextView) convertView.findViewById(R.id.id_go_date);
        holder.favoriteLayout = (LinearLayout) convertView.findViewById(R.id.ll_product_shoucang);
        holder.image = (ImageView) convertView.findViewById(R.id.rl_product_icon);
        holder.contentText = (TextView) convertView.findViewById(R.id.tv_product_content);
        holder.favoriteText = (TextView) convertView.findViewById(R.id.tv_product_shoucang);
        holder.allLayout = (LinearLayout) convertView.findViewById(R.id.ll_product_all);
        holder.stateArea = convertView.findViewById(R.id.id_stat_area);
        holder.lineNoText = (TextView) convertView.findViewById(R.id.id_line_No);
        holder.styleText = (TextView) convertView.findViewById(R.id.tv_product_style);
        holder.retailPriceText = (TextView) convertView.findViewById(R.id.id_retail_price);
        holder.settlementText = (TextView) convertView.findViewById(R.id.id_settlement);
        holder.supplierText = (TextView) convertView.findViewById(R.id.id_supplierName);
        holder.insideDateText = (TextView) convertView.findViewById(R.id.id_inside_godate);
        holder.moreState = convertView.findViewById(R.id.id_more_state);
        holder.realTimeView = convertView.findViewById(R.id.id_real_time);

        // Only the first row shows the price header; the else branch hides it again when a view
        // that was row 0 is reused at another position.
        if (position == 0) {
            holder.stateArea.setVisibility(View.VISIBLE);
        } else {
            holder.stateArea.setVisibility(View.GONE);
        }

        if (product.isFavorite()) {
            holder.favoriteText.setText("取消\n收藏");
        } else {
            holder.favoriteText.setText("收藏");
        }

        // The instant-confirmation badge shows only when the product's realTime value equals the
        // code of ConfirmType.REAL_TIME_TYPE.
        if (product.getRealTime() == ConfirmType.REAL_TIME_TYPE.getCode()) {
            holder.realTimeView.setVisibility(View.VISIBLE);
        } else {
            holder.realTimeView.setVisibility(View.GONE);
        }

        holder.lineNoText.setText("线路编号:" + product.getCode());
        holder.styleText.setText(product.getStartCity() + "出发");
        holder.retailPriceText.setText("零售 ￥" + MoneyUtils.formatMoney(product.getMinSalesPrice()));
        holder.settlementText.setText(MoneyUtils.formatMoney(product.getMinSettPrice()));
        holder.supplierText.setText("供应商:" + product.getSupplierName());

        // The name is enlarged 1.25 times and colored text_black over its whole length. The spans
        // are EXCLUSIVE_EXCLUSIVE, so the recommendation appended below keeps the view's default
        // size and color.
        SpannableString spannableString = new SpannableString(product.getName());
        spannableString.setSpan(new RelativeSizeSpan(1.25f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_black)),
                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentText.setText(spannableString);
        holder.contentText.append(product.getRecommend());

        // Group dates come as one string separated by "、". Each part is passed to com.ab.util.DateUtils.reformatDate
        // with "MM/dd", and results for which StringUtils.isEmpty returns true are dropped.
        String[] gDate = product.getGroupDate().split("、");

        // Built by joining each non-empty formatted part with "、". Example: parts A, B, C where B
        // formats to empty yield the formatted A, then "、", then the formatted C. If no part
        // survives, the label ends right after the colon.
        String goDate = "";
        if (gDate != null && gDate.length > 0) {
            for (int i = 0; i < gDate.length; i++) {
                String dateStr = com.ab.util.DateUtils.reformatDate(gDate[i], "MM/dd");
                if (!com.ab.util.StringUtils.isEmpty(dateStr)) {
                    if (!goDate.equals("")) {
                        dateStr = goDate + "、" + dateStr;
                    }
                    goDate = dateStr;
                }
            }
        }

        // The same text goes to both date fields, so they always agree.
        holder.dateText.setText("最近团期:" + goDate);
        holder.insideDateText.setText("最近团期:" + goDate);

        ImageLoader.loadUrl(context, product.getImage(), holder.image);
        // The swipe item's tag under its own id marks that a state listener was already added, so
        // binding a recycled view again adds no second listener. The captured moreState comes from
        // the same row view, so it stays the right icon on later binds.
        if (holder.swipeItem.getTag(R.id.swipe_item) == null) {
            holder.swipeItem.setTag(R.id.swipe_item, Boolean.TRUE);
            final View moreState = holder.moreState;
            // Starting or opening a swipe shows the right arrow, and closing or ending it restores
            // the more icon; moved and offset events change nothing.
            holder.swipeItem.addSwipeStateListener(new SwipeStateListener() {
                @Override
                public void onSwipeStart(ZSwipeItem layout) {
                    moreState.setBackgroundResource(R.drawable.icon_right_arrow);
                }

                @Override
                public void onSwipeMoved(ZSwipeItem layout, float xvel, float yvel) {

                }

                @Override
                public void onSwipeOffset(ZSwipeItem swipeItem, int xOffset, int yOffset) {

                }

                @Override
                public void onSwipeOpen(ZSwipeItem layout) {
                    moreState.setBackgroundResource(R.drawable.icon_right_arrow);
                }

                @Override
                public void onSwipeClose(ZSwipeItem layout) {
                    moreState.setBackgroundResource(R.drawable.product_item_more);
                }

                @Override
                public void onSwipeEnd(ZSwipeItem layout) {
                    moreState.setBackgroundResource(R.drawable.product_item_more);
                }
            });
        }

        // Click listeners are replaced on every bind so taps report the product now shown. A row
        // tap also passes the image view along with the product.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductClick(holder.image, product);
                }
            }
        });
        holder.favoriteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavoriteClick(product);
                }
            }
        });
        // The more button opens or closes the swipe item directly, without going through the
        // listener.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeItem.toggle();
            }
        });
    }

    public void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list by reference and redraws, so later changes to that list appear only
     * after another data-set notification.
     */
    public void setProducts(List<ProductListBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface ProductActionListener {
        void onProductClick(View view, ProductListBean product);

        void onFavoriteClick(ProductListBean product);
    }

    class ProductViewHolder {

        ZSwipeItem swipeItem;
        LinearLayout moreButton;
        TextView dateText;
        LinearLayout favoriteLayout;
        ImageView image;
        TextView contentText;
        TextView favoriteText;
        LinearLayout allLayout;
        View stateArea;//价格区域，第一个的条目显示
        TextView lineNoText;//线路编号
        TextView styleText;
        TextView retailPriceText;//零售参考价
        TextView settlementText;//同业结算价
        TextView supplierText;//供应商
        TextView insideDateText;//最近团期
        View moreState;
        View realTimeView;//即时确认
    }
}
