package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FundsProbeTest extends AppTestBase {
    private void probe(Class<? extends Activity> c, Intent i) {
        try {
            Activity a = launch((Class<Activity>) c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i);
            waitFor(() -> false == true || System.currentTimeMillis() < 0);
            advance(1000);
            waitFor(() -> { Thread.sleep(300); return true; });
            System.out.println("=== " + c.getSimpleName() + " toast=" + toast() + "\n" + texts(a.getWindow().getDecorView()));
        } catch (Throwable t) {
            System.out.println("=== " + c.getSimpleName() + " FAILED");
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void probe() {
        loginAsSample();
        probe(com.ixdetra.zlt.ui.activity.MyFundsActivity.class, null);
        probe(com.ixdetra.zlt.ui.activity.MyCashActivity.class, null);
        probe(com.ixdetra.zlt.ui.activity.CashRechargeRecordActivity.class, null);
        probe(com.ixdetra.zlt.ui.activity.BalanceOfPaymentActivity.class, new Intent(RuntimeEnvironment.getApplication(), com.ixdetra.zlt.ui.activity.BalanceOfPaymentActivity.class).putExtra("data", "AC0001"));
        probe(com.ixdetra.zlt.ui.activity.ReceivablesActivity.class, null);
        probe(com.ixdetra.zlt.ui.activity.ReceivablesRecordActivity.class, null);
        probe(com.ixdetra.zlt.ui.activity.ExclusiveAccountActivity.class, null);
        probe(com.ixdetra.zlt.ui.activity.ExclusiveApplyActivity.class, null);
        probe(com.ixdetra.zlt.activity.MyProfitsActivity.class, null);
        probe(com.ixdetra.zlt.ui.activity.extract.ExtractRecordActivity.class, null);
        probe(com.ixdetra.zlt.ui.activity.extract.ExtractBankCardChooseActivity.class, null);
        probe(com.ixdetra.zlt.activity.BankCardListActivity.class, null);
        probe(com.ixdetra.zlt.activity.AddBankCardActivity.class, null);
        probe(com.ixdetra.zlt.activity.BankCardExplainActivity.class, null);
        probe(com.ixdetra.zlt.ui.activity.Consignee.CommissionBalanceActivity.class, null);
        probe(com.ixdetra.zlt.ui.activity.Consignee.ComissionWithdrawActivity.class, null);
        probe(com.ixdetra.zlt.ui.activity.Consignee.WithdrawalRecordActivity.class, null);
        probe(com.ixdetra.zlt.ui.activity.Consignee.IncomeAndExpenditureDetailsActivity.class, null);
        probe(com.ixdetra.zlt.ui.activity.Consignee.RebateOrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), com.ixdetra.zlt.ui.activity.Consignee.RebateOrderListActivity.class).putExtra("type", com.ixdetra.zlt.config.AppConfig.requestCode2));
        probe(com.ixdetra.zlt.ui.activity.Consignee.RebateDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), com.ixdetra.zlt.ui.activity.Consignee.RebateDetailActivity.class).putExtra("OrderId", 1).putExtra("type", com.ixdetra.zlt.config.AppConfig.requestCode2));
    }
}
