/*
 * Shows a list of bank cards, one row per card with its account number and account name. Rows
 * alternate between two background colours. The last row gets a drawable resource in place of the
 * plain colour. Each row view is reused with its looked-up children kept in a holder stored as the
 * view's tag.
 */
package com.ixdetra.zlt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.model.BankCardCodeBean;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list. getCount treats null as
     * empty, but getItem and getView read the list directly, so they need a non-null list.
     */
    private List<BankCardCodeBean> bankCards = new ArrayList<>();

    private Context context;

    public BankCardAdapter(Context context, List<BankCardCodeBean> bankCards) {
        this.context = context;
        this.bankCards = bankCards;
    }

    @Override
    public int getCount() {
        return bankCards == null ? 0 : bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        return bankCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final BankCardCodeBean bankCardCodeBean = bankCards.get(position);
        BankCardHolder bankCardHolder;
        if (convertView == null) {
            bankCardHolder = new BankCardHolder();
            // Inflated without a parent, so the row uses no layout parameters from the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card,null);
            bankCardHolder.cardCodeTv = (TextView) convertView.findViewById(R.id.tv_bank_card_code);
            bankCardHolder.bankNameTv = (TextView) convertView.findViewById(R.id.tv_bank_name);

            bankCardHolder.bankLayout = (LinearLayout) convertView.findViewById(R.id.bank_view);
            // The holder goes in the tag so a reused row skips the findViewById lookups.
            convertView.setTag(bankCardHolder);
        } else {
            bankCardHolder = (BankCardHolder) convertView.getTag();
        }

         bankCardHolder.cardCodeTv.setText(bankCardCodeBean.getAccountNo());
         bankCardHolder.bankNameTv.setText(bankCardCodeBean.getAccountName());


        // Even rows use white and odd rows use dialog_bg; the last row replaces that with a
        // drawable. With 3 cards, row 2 is both even and last, so it ends with white_btn_soild,
        // while row 1 gets dialog_bg.
        if(position % 2 == 0){
            bankCardHolder.bankLayout.setBackgroundResource(R.color.white);
            if(position == bankCards.size() - 1){
                bankCardHolder.bankLayout.setBackgroundResource(R.drawable.white_btn_soild);
            }
        }else{
            bankCardHolder.bankLayout.setBackgroundResource(R.color.dialog_bg);
            if(position == bankCards.size() - 1){
                bankCardHolder.bankLayout.setBackgroundResource(R.drawable.light_gray_btn_soild);
            }
        }

        return convertView;
    }
    class BankCardHolder {
        TextView cardCodeTv;// 卡号
        TextView bankNameTv;// 银行名称
        LinearLayout bankLayout;
    }
}
