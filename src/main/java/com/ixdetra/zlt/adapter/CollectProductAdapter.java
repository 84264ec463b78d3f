/*
 * Backs a favourites list of ProductListBean rows, each showing the product image, a styled title,
 * the line code, recent group dates, prices, departure city and a real-time confirmation badge.
 * The caller's list is held by reference and read on every getView. editMode and selectedProducts
 * are shared between the row click handler and the public methods. setEditMode shows or hides the
 * checkboxes and empties the selection, clicks in edit mode toggle a product in selectedProducts,
 * and getSelectedProducts hands that same live list to the caller. Outside edit mode a click opens
 * the product detail screen with a shared-element transition.
 */
package com.ixdetra.zlt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.bean.ProductListBean;
import com.ixdetra.zlt.enums.ConfirmType;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏适配器
 */
public class CollectProductAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument, so the adapter and the caller work on the same list
     * object, and the caller's changes appear after notifyDataSetChanged.
     */
    private List<ProductListBean> products = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater = null;

    /**
     * 表示收藏产品列表项的状态
     */
    private boolean editMode = false;

    /**
     * 存放选中的产品
     */
    private List<ProductListBean> selectedProducts = new ArrayList<>();

    /**
     * 构造器
     * @param activity 当前Activity对象
     * @param products 产品集合
     */
    public CollectProductAdapter(Activity activity, List<ProductListBean> products) {
        this.products = products;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * 清空选择的项集合
     */
    public void clearSelection() {
        if(selectedProducts != null) {
            selectedProducts.clear();
        }
    }

    /**
     * 是否切换条目状态
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // The selection is cleared on every switch, so entering edit mode always starts with no
        // ticked rows; the refresh then rebinds rows so checkbox visibility follows the new mode.
        clearSelection();
        notifyDataSetChanged();
    }

    /**
     * 获取选择的项集合
     */
    public List<ProductListBean> getSelectedProducts() {
        // Returns the live list rather than a copy, so the caller sees later toggles, and a later
        // clearSelection empties what it holds.
        return this.selectedProducts;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final CollectProductViewHolder holder;
        final ProductListBean product = products.get(position);
        if(product != null) {
            // Views built by the null-product branch carry no tag, so a recycled view is reused
            // only when it holds a view holder; otherwise a fresh layout is inflated.
            if(convertView == null || convertView.getTag() == null) {
                view = inflater.inflate(R.layout.item_collect_product, null);
                holder = new CollectProductViewHolder();
                holder.title = (TextView) view.findViewById(R.id.tv_product_content);
                holder.checkBox = (CheckBox) view.findViewById(R.id.id_my_collect_checkbox);
                holder.statArea = view.findViewById(R.id.id_stat_area);
                holder.productCode = (TextView) view.findViewById(R.id.id_product_code);
                holder.goDateView = (TextView) view.findViewById(R.id.id_go_date);
                holder.realTimeView = view.findViewById(R.id.id_real_time);
                holder.retailPriceView = (TextView) view.findViewById(R.id.id_retail_price);
                holder.settlementView = (TextView) view.findViewById(R.id.id_settlement);
                holder.icon = (ImageView) view.findViewById(R.id.rl_product_icon);
                holder.styleView = (TextView) view.findViewById(R.id.tv_product_style);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CollectProductViewHolder) view.getTag();
            }
            // 分组头部
            if (position == 0) {
                // Only the first row shows the header area; other rows hide it explicitly, because
                // a recycled header row would otherwise keep it visible.
                holder.statArea.setVisibility(View.VISIBLE);
            } else {
                holder.statArea.setVisibility(View.GONE);
            }

            // 点击编辑按钮展示可编辑状态(显示对勾框)
            if(editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // 选中的状态
            if (selectedProducts.contains(product)) {
                // A product counts as selected through the list's contains, that is by
                // ProductListBean's equals; the checked state is set on every bind because
                // recycled views keep their old state.
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // 即时确认
            if(product.getRealTime() == ConfirmType.REAL_TIME_TYPE.getCode()) {
                // The badge appears only when getRealTime equals the code of
                // ConfirmType.REAL_TIME_TYPE.
                holder.realTimeView.setVisibility(View.VISIBLE);
            } else {
                holder.realTimeView.setVisibility(View.GONE);
            }

            // 设置最近团期
            String groupDate = product.getGroupDate();
            // The group date string holds dates separated by "、"; each part is reformatted to
            // MM/dd and parts that reformat to empty are dropped, so three parts whose middle one
            // yields empty become "first、third" in the new format.
            String[] dates = groupDate.split("、");
            String date = "";
            if(dates != null && dates.length > 0) {
                for(int i = 0; i < dates.length; i++) {
                    String d = com.ab.util.DateUtils.reformatDate(dates[i], "MM/dd");
                    if(!com.ab.util.StringUtils.isEmpty(d)) {
                        if(date.equals("")) {
                            date = d;
                        } else {
                            date = date + "、" + d;
                        }
                    }
                }
            }
            holder.goDateView.setText("最近团期:" + date);
            ImageLoader.loadUrl(activity, product.getImage(), holder.icon);
            holder.retailPriceView.setText("零售 ￥" + MoneyUtils.formatMoney(product.getMinSalesPrice()));
            holder.settlementView.setText(MoneyUtils.formatMoney(product.getMinSettPrice()));
            holder.styleView.setText(product.getStartCity() + "出发");

            // A new listener is attached on every bind so it captures this row's product; a
            // recycled view would otherwise act on the product it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a click only toggles membership in selectedProducts, and the
                    // refresh redraws the checkbox; no navigation happens.
                    if(editMode) {
                        if(selectedProducts.contains(product)) {
                            selectedProducts.remove(product);
                        } else {
                            selectedProducts.add(product);
                        }
                        notifyDataSetChanged();
                    } else if (product.getStatus() != 100) {
                        ToastUtil.showToast("当前产品已经下架了");
                    } else {
                        Intent intent = ProductDetailActivity.createIntent(activity,
                                product.getCode(), product.getImage(), product.getName(),
                                product.getRecommend());

                        // v is the row view whose tag was set to the holder above, so its icon
                        // becomes the shared element, paired with both the
                        // product_image_background and product_image transition names.
                        ActivityOptionsCompat options = ActivityOptionsCompat
                                .makeSceneTransitionAnimation(activity,
                                        Pair.create(((CollectProductViewHolder) (v.getTag())).icon,
                                                activity.getString(R.string.product_image_background)),
                                        Pair.create(((CollectProductViewHolder) (v.getTag())).icon,
                                                activity.getString(R.string.product_image)));

                        ActivityCompat.startActivity(activity, intent, options.toBundle());
                    }
                }
            });

            // 设置文字大小
            SpannableString spannableString = new SpannableString(product.getName());
            // The name is enlarged to 1.25 times and coloured text_black; both spans are exclusive
            // at each end, so the recommend text appended below keeps the TextView's plain style.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.25f);
            spannableString.setSpan(sizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.text_black));
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.title.setText(spannableString);
            // 标签
            holder.title.append(product.getRecommend());

            holder.productCode.setText("线路编号：" + product.getCode());
        } else {
            // A null product gets a bare, untagged layout whose click only shows a "product not
            // found" toast.
            view = inflater.inflate(R.layout.item_collect_product, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast("不存在此产品");
                }
            });
        }



        return view;
    }

    /**
     * ViewHolder
     */
    class CollectProductViewHolder {
        /**
         * Filled once when a row is inflated, so rebinding avoids repeated findViewById calls;
         * statArea and realTimeView are plain Views because only their visibility changes.
         */
        ImageView icon;
        TextView title;
        TextView productCode;
        CheckBox checkBox;
        View statArea;
        TextView retailPriceView;
        TextView settlementView;
        TextView goDateView;
        TextView styleView;
        View realTimeView;
    }
}
