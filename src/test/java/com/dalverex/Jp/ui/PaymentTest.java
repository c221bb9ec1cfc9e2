/*
 * Runs the payment path end to end against the stub server and reports each outcome to Unity as
 * "status|detail". SDK_Pay opens a dialog that loads product info. The pay button then places an
 * order and starts PullPay, and closing PullPay triggers an order check whose result is sent to
 * Unity. The helpers must run in that order: openPayment waits for the product, pay waits for the
 * started intent, and closePayPage runs PullPay through its lifecycle and waits for the next
 * callback. In these tests a paid order reaches GameReportHelper.purchases only when the server
 * has a jlAppId set.
 */
package com.dalverex.Jp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bytedance.applog.game.GameReportHelper;
import com.dalverex.Jp.SdkTestBase;
import com.torrimex.hypss.MZActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** SDK_Pay → payment dialog → order → PullPay → order check → A2U_PayCallBack. */
public class PaymentTest extends SdkTestBase {

    @Test
    public void unpaidOrderReportsZeroWhenThePayPageCloses() {
        MZActivity game = startGameAndInit();
        login(game, "13800000001");
        Dialog dialog = openPayment(game, "sku_6");
        // The product name and price shown in the dialog come from the stub server's
        // getProductInfo answer for sku_6.
        assertEquals("60钻石", this.<TextView>view(dialog, "tv_product_name").getText().toString());
        assertEquals("¥6.00", this.<TextView>view(dialog, "tv_product_price").getText().toString());

        Intent page = pay(game, dialog);
        Map<String, String> order = server.requests("v2/order/payOrder").get(0);
        assertEquals("sku_6", order.get("productId"));
        assertEquals("cp-1", order.get("cpOrderId"));
        assertEquals("text-1", order.get("cText"));
        // With no option changed, the order is sent with payType "1". The second test checks
        // rb_wechat and gets "2".
        assertEquals("1", order.get("payType"));
        assertFalse(dialog.isShowing());
        // The pay page URL ends in pay/ followed by the order number, and its host is the local
        // stub server, so the page talks to the test server.
        assertTrue(page.getStringExtra("Payurl").endsWith("pay/" + page.getStringExtra("orderNo")));
        assertEquals("http://127.0.0.1:" + server.port(), page.getStringExtra("host"));

        closePayPage(page);
        assertEquals(page.getStringExtra("orderNo"), server.requests("v2/order/checkOrder").get(0).get("orderNo"));
        // An unpaid order gives a single callback with status 0 and records no purchase.
        assertEquals(List.of("0|支付未完成"), unity("A2U_PayCallBack"));
        assertTrue(GameReportHelper.purchases.isEmpty());
    }

    @Test
    public void paidOrderReportsOneAndThePurchaseToAppLog() {
        // Set before the game starts, so this run has a jlAppId and its paid order is reported.
        server.jlAppId = "20001";
        MZActivity game = startGameAndInit();
        login(game, "13800000002");
        Dialog dialog = openPayment(game, "sku_6");
        this.<RadioButton>view(dialog, "rb_wechat").setChecked(true);
        Intent page = pay(game, dialog);
        assertEquals("2", server.requests("v2/order/payOrder").get(0).get("payType"));

        String orderNo = page.getStringExtra("orderNo");
        server.markPaid(orderNo);
        closePayPage(page);
        assertEquals(List.of("1|" + orderNo), unity("A2U_PayCallBack"));
        assertEquals(1, GameReportHelper.purchases.size());
        // The eight recorded report arguments are compared as strings. They include the product
        // name, the sku, the currency sign and the price 6.
        assertArrayEquals(new String[] {"gift", "60钻石", "sku_6", "1", "2", "¥", "true", "6"},
                GameReportHelper.purchases.get(0));
    }

    @Test
    public void paidOrderWithoutJlAppIdIsNotReportedToAppLog() {
        MZActivity game = startGameAndInit();
        login(game, "13800000003");
        Intent page = pay(game, openPayment(game, "sku_30"));
        server.markPaid(page.getStringExtra("orderNo"));
        closePayPage(page);
        assertEquals(List.of("1|" + page.getStringExtra("orderNo")), unity("A2U_PayCallBack"));
        // Without a jlAppId the paid order still reaches Unity with status 1, but nothing is
        // recorded.
        assertTrue(GameReportHelper.purchases.isEmpty());
    }

    @Test
    public void refusalsCancelAndFailedCheckReportZero() {
        MZActivity game = startGameAndInit();
        login(game, "13800000004");

        // The order is refused: toast, dialog closed, no pay page.
        server.refuseOrders = true;
        Dialog dialog = openPayment(game, "sku_6");
        view(dialog, "btn_pay").performClick();
        await(() -> unity("A2U_PayCallBack").size() == 1);
        assertEquals("0|下单失败", unity("A2U_PayCallBack").get(0));
        assertEquals("下单失败", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // No started activity means that PullPay never opened.
        assertNull(shadowOf(game).getNextStartedActivity());
        server.refuseOrders = false;

        // The player closes the dialog without paying.
        dialog = openPayment(game, "sku_6");
        view(dialog, "img_back").performClick();
        // Read without awaiting: cancelling sends its callback during the click itself.
        assertEquals("0|取消支付", unity("A2U_PayCallBack").get(1));
        assertFalse(dialog.isShowing());

        // An unknown product.
        game.SDK_Pay(game, "sku_none", "cp-2", "text-2");
        await(() -> unity("A2U_PayCallBack").size() == 3);
        assertEquals("0|商品不存在", unity("A2U_PayCallBack").get(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The order check fails (HTTP 500) though the order was paid.
        Intent page = pay(game, openPayment(game, "sku_6"));
        server.markPaid(page.getStringExtra("orderNo"));
        // The check fails after the order is marked paid, so even a paid order reports status 0.
        server.failCheckOrder = true;
        closePayPage(page);
        assertEquals("0|支付未完成", unity("A2U_PayCallBack").get(3));
        // Exactly four callbacks, one for each case, with none repeated.
        assertEquals(4, unity("A2U_PayCallBack").size());
    }

    /** SDK_Pay as the game calls it; returns the payment dialog once the product is shown. */
    private Dialog openPayment(MZActivity game, String sku) {
        // Counting first makes the wait below match a new getProductInfo request, not one made
        // earlier in the same test.
        int before = server.requests("v2/order/getProductInfo").size();
        game.SDK_Pay(game, sku, "cp-1", "text-1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // SDK_Pay shows the dialog straight away, before the product info arrives.
        assertTrue(dialog.isShowing());
        await(() -> server.requests("v2/order/getProductInfo").size() > before
                && this.<TextView>view(dialog, "tv_product_name").length() > 0);
        return dialog;
    }

    /** Taps pay and returns the PullPay intent the dialog started. */
    private Intent pay(MZActivity game, Dialog dialog) {
        view(dialog, "btn_pay").performClick();
        // Peeking first leaves the intent in the queue. getNextStartedActivity then takes it off,
        // so later calls to pay only see their own intent.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(PullPay.class.getName(), page.getComponent().getClassName());
        return page;
    }

    /** Opens the pay page, taps its back button and lets Android destroy it; waits for the answer. */
    private void closePayPage(Intent page) {
        int before = unity("A2U_PayCallBack").size();
        // setup() takes PullPay through create, start and resume. back_pay is then looked up
        // through the resource name.
        ActivityController<PullPay> controller = Robolectric.buildActivity(PullPay.class, page).setup();
        controller.get().findViewById(id("id", "back_pay")).performClick();
        // The back tap only finishes the activity, and no callback has been sent yet. The callback
        // arrives only after the pause, stop and destroy steps, which is why the final wait comes
        // after them.
        assertTrue(controller.get().isFinishing());
        assertEquals(before, unity("A2U_PayCallBack").size());
        controller.pause().stop().destroy();
        await(() -> unity("A2U_PayCallBack").size() > before);
    }
}
