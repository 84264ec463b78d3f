/*
 * Shows a read-only list of bank cards, each row with bank name, formatted card number and bank
 * logo. setCards replaces the list and refreshes it. getView reuses a row only when its tag holds
 * this adapter's holder; otherwise it inflates a new one. Rows have no click handling here.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.bean.BankCardBean;
import com.ixdetra.zlt.utils.image.ImageLoader;

import java.util.List;

/**
 * 功能描述：银行卡列表
 */

public class BankCardListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setCards is called; getCount then returns 0 and getCard returns null.
     */
    private List<BankCardBean> cards;

    public BankCardListAdapter(Context context) {
        this.context = context;
    }

    public BankCardBean getCard(int position) {
        return cards != null ? cards.get(position) : null;
    }

    public void setCards(List<BankCardBean> cards) {
        this.cards = cards;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardListHolder holder;
        // Views tagged with another type are not reused, so the cast never meets a foreign tag.
        if (convertView != null && convertView.getTag() instanceof BankCardListHolder) {
            holder = (BankCardListHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card_1, null);
            holder = new BankCardListHolder(convertView);
            convertView.setTag(holder);
        }
        // The bean is not null-checked. getView is only reached for positions below getCount, and
        // that needs a non-null list.
        BankCardBean bean = getCard(position);
        holder.nameView.setText(bean.getBankName());
        holder.codeView.setText(StringUtils.formatCardCode(bean.getCardCode()));
        ImageLoader.loadUrl(context,bean.getBankImg(), holder.bankImage);

        return convertView;
    }

    /**
     * Caches the row's child views once per inflation so that rebinding skips findViewById.
     */
    static class BankCardListHolder {

        protected ImageView bankImage;
        protected TextView nameView;
        protected TextView codeView;
        protected LinearLayout bankView;

        BankCardListHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View view) {
            bankImage = (ImageView) view.findViewById(R.id.iv_bank_card);
            nameView = (TextView) view.findViewById(R.id.tv_bank_name);
            codeView = (TextView) view.findViewById(R.id.tv_bank_card_code);
            bankView = (LinearLayout) view.findViewById(R.id.bank_view);
        }

    }
}
