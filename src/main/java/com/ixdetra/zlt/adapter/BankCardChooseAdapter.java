/*
 * Lists bank cards for a single choice, showing bank name, formatted card number, bank logo and a
 * check mark on the chosen card. The chosen card is kept in selectedCard. It is set either from
 * outside through setSelectedCard or by tapping a row, and both paths redraw the list. A tap then
 * reports the card to the optional listener. Rows match the selection by card code, not by object
 * identity.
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

public class BankCardChooseAdapter extends BaseAdapter {

    public interface OnCardSelectedListener {
        void onCardSelected(BankCardBean selectedCard);
    }

    private Context context;
    private List<BankCardBean> cards;
    private OnCardSelectedListener listener;
    /**
     * The chosen card, or null for none. It is compared by getCode, so a card from a refreshed
     * list with the same code still shows as chosen.
     */
    private BankCardBean selectedCard;

    public BankCardChooseAdapter(Context context) {
        this.context = context;
    }

    public BankCardBean getCard(int position) {
        // Returns null when no list is set; getView does not check for that and relies on getCount
        // being 0 then.
        return cards != null ? cards.get(position) : null;
    }

    public void setListener(OnCardSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedCard(BankCardBean selectedCard) {
        this.selectedCard = selectedCard;
        notifyDataSetChanged();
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
        BankCardChooseHolder holder;
        // The instanceof check reuses only views whose tag is this adapter's holder; any other
        // view is replaced by a fresh inflation.
        if (convertView != null && convertView.getTag() instanceof BankCardChooseHolder) {
            holder = (BankCardChooseHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card_choose, null);
            holder = new BankCardChooseHolder(convertView);
            convertView.setTag(holder);
        }

        final BankCardBean card = getCard(position);
        holder.nameView.setText(card.getBankName());
        holder.codeView.setText(StringUtils.formatCardCode(card.getCardCode()));
        ImageLoader.loadUrl(context, card.getBankImg(), holder.bankImage);
        // equals is called on selectedCard.getCode(), so a selected card must carry a non-null
        // code.
        if (selectedCard != null && selectedCard.getCode().equals(card.getCode())) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        //item 点击选中，并更新UI
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before notifying, so the redraw moves the check mark to
                // this row and off the previous one. The listener is told after the redraw has
                // been requested.
                selectedCard = card;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCardSelected(card);
                }
            }
        });

        return convertView;
    }

    static class BankCardChooseHolder {

        protected ImageView bankImage;
        protected TextView nameView;
        protected TextView codeView;
        protected LinearLayout bankView;
        protected ImageView checkView;

        BankCardChooseHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View view) {
            bankImage = (ImageView) view.findViewById(R.id.iv_bank_card);
            nameView = (TextView) view.findViewById(R.id.tv_bank_name);
            codeView = (TextView) view.findViewById(R.id.tv_bank_card_code);
            bankView = (LinearLayout) view.findViewById(R.id.bank_view);
            checkView = (ImageView) view.findViewById(R.id.iv_bank_card_choose);
        }
    }

}
