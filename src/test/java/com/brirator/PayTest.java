package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirator.framework.pay.BasePayAgent;
import com.brirator.framework.pay.FeeConfig;
import com.brirator.framework.pay.PayManager;
import com.brirator.framework.pay.PayNative;
import com.brirator.framework.pay.PayResponse;
import com.brirator.nativelib.NativeLibrary;
import com.brirator.plugins.pay.HuaweiPayAgent;
import com.huawei.android.hms.agent.HMSAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.HashMap;
import java.util.List;

public class PayTest extends GameHost {

    /**
     * payId selects the fee item, and userdata is expected to come back unchanged in the response.
     */
    private static HashMap<String, String> order(String payId) {
        HashMap<String, String> order = new HashMap<>();
        order.put("payId", payId);
        order.put("id", "7");
        order.put("userdata", "player-1");
        return order;
    }

    /** The response map of the last pay result that reached native code. */
    @SuppressWarnings("unchecked")
    private static HashMap<String, String> lastResult() {
        List<List<Object>> results = nativeCalls("nativeOnPayFinish");
        // Each nativeOnPayFinish call is recorded as (order, response), so index 1 is the response
        // map.
        return (HashMap<String, String>) results.get(results.size() - 1).get(1);
    }

    @Test
    public void orderPayGoesThroughHuaweiBillingAndEveryResultReachesNativeCode() {
        startGame();
        PayNative.setPayTypes("huawei");
        idle();
        // The huawei fee configuration used here yields two nativeInsertFeeInfo calls once the pay
        // type is set.
        assertEquals(2, nativeCalls("nativeInsertFeeInfo").size());

        PayNative.orderPay(order("1"));
        idle();
        // The first order is unpaid, since sPaid is still false, so payResult is "1". Its response
        // still carries the fee item's code and description and the order's userdata.
        List<Object> unpaid = nativeCalls("nativeOnPayFinish").get(0);
        assertEquals(order("1"), unpaid.get(0));
        HashMap<String, String> response = lastResult();
        assertEquals("1", response.get("payResult"));
        assertEquals("coins_60", response.get("payCode"));
        assertEquals("60金币", response.get("payDesc"));
        assertEquals("player-1", response.get("userdata"));
        assertEquals("coins_60", HMSAgent.Pay.sLastRequest.productName);
        // The billing amount is the price in cents as yuan with two decimals: coins_60 gives
        // "6.00" and item 3 (price 105) gives "1.05". requestId must be exactly 21 digits.
        assertEquals("6.00", HMSAgent.Pay.sLastRequest.amount);
        assertTrue(HMSAgent.Pay.sLastRequest.requestId.matches("\\d{21}"));

        HMSAgent.Pay.sPaid = true;
        PayNative.orderPay(order("3"));
        idle();
        assertEquals("1.05", HMSAgent.Pay.sLastRequest.amount);
        assertEquals("0", lastResult().get("payResult"));
        assertEquals("105", lastResult().get("payPrice"));
        assertEquals("3", lastResult().get("payId"));
    }

    @Test
    public void orderPayFailsWithoutPayTypeBeforeInitAndForUnknownCodes() {
        // No pay type is set and the game has not started, so the order fails with the no-pay-type
        // reason.
        PayNative.orderPay(order("1"));
        idle();
        assertEquals("支付失败！暂时没有可用的计费方式，请稍后再试！", lastResult().get("reason"));

        // Before the agent is ready the order fails, and starts the init for the next one.
        PayNative.setPayTypes("huawei");
        PayNative.orderPay(order("1"));
        idle();
        assertEquals("支付失败！尚未初始化完成，请稍后再试！！", lastResult().get("reason"));

        // Unknown fee id 99 fails with payResult "1" and the fee-code error reason.
        PayNative.orderPay(order("99"));
        idle();
        assertEquals("1", lastResult().get("payResult"));
        assertEquals("支付失败！计费点错误！", lastResult().get("reason"));

        // By now the init started by the earlier order has finished, so item 2 gets through. Each
        // of the four orderPay calls produced exactly one result.
        PayNative.orderPay(order("2"));
        idle();
        assertEquals("coins_200", lastResult().get("payCode"));
        assertEquals(4, nativeCalls("nativeOnPayFinish").size());
    }

    @Test
    public void operatorDefaultFollowsTheImsi() throws Exception {
        startGame();
        NativeLibrary.put("imsi", "460001234567890");
        // The operator follows the IMSI prefix: "46000" gives 1, "46001" gives 2 and "46011" gives
        // 3. Any other prefix, or null, gives 0.
        assertEquals(1, PayNative.getPayOperator());
        PayNative.setPayTypes("1");
        idle();
        PayNative.orderPay(order("2"));
        idle();
        assertEquals("coins_200", lastResult().get("payCode"));

        NativeLibrary.put("imsi", "460011234567890");
        assertEquals(2, PayNative.getPayOperator());
        // An operator's default may list several pay types; the order takes the first.
        Field unicomDefault = PayManager.class.getDeclaredField("PAY_DEFAULT_OPERATOR_UNICOM");
        unicomDefault.setAccessible(true);
        unicomDefault.set(PayManager.getInstance(), "huawei#mm");
        PayNative.orderPay(order("1"));
        idle();
        assertEquals("coins_60", lastResult().get("payCode"));
        NativeLibrary.put("imsi", "460111234567890");
        assertEquals(3, PayNative.getPayOperator());
        NativeLibrary.put("imsi", "310260000000000");
        assertEquals(0, PayNative.getPayOperator());
        // Operator 0 has no default pay type, so this order fails with the no-pay-type reason.
        PayNative.orderPay(order("2"));
        idle();
        assertEquals("支付失败！暂时没有可用的计费方式，请稍后再试！", lastResult().get("reason"));
        NativeLibrary.put("imsi", null);
        assertEquals(0, PayNative.getPayOperator());
    }

    @Test
    public void feeConfigFindsItemsByIdAndPrice() {
        startGame();
        FeeConfig feeConfig = PayManager.getInstance().getFeeConfig("huawei");
        // Item 2 is found by id alone with price 1800, and by id and price only when both match.
        // An unknown id, key or config name each give null.
        assertEquals(1800, feeConfig.getFeeItem(2).getPrice());
        assertEquals("coins_200", feeConfig.getFeeItem(2, 1800).getCode());
        assertNull(feeConfig.getFeeItem(2, 600));
        assertNull(feeConfig.getFeeItem(99));
        assertEquals("huawei", feeConfig.getValue("payType"));
        assertNull(feeConfig.getValue("absent"));
        assertNull(PayManager.getInstance().getFeeConfig("absent"));
    }

    @Test
    public void payRecordKeepsLimitsAndTheFifteenSecondRule() {
        startGame();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("record", Context.MODE_PRIVATE);
        BasePayAgent.PayAgentRecord record = new HuaweiPayAgent().new PayAgentRecord("record");
        // A day total of 6000 is below the limit and 6001 reaches it, which also shows the
        // day-limit toast. For the month, 15000 is below the limit and 15001 reaches it.
        record.recordPrice(6000);
        assertFalse(record.isReachDayLimit());
        record.recordPrice(1);
        assertTrue(record.isReachDayLimit());
        idle();
        assertEquals("今日已达限额，请明天再次购买！", ShadowToast.getTextOfLatestToast());
        record.recordPrice(8999);
        assertFalse(record.isReachMonthLimit());
        record.recordPrice(1);
        assertTrue(record.isReachMonthLimit());

        // A failed pay is not counted, but the paid 500 is. The all-time total is 6000 + 1 + 8999
        // + 1 + 500 = 15501. For one second after the paid 500, the record is too frequent. Moving
        // LastPayMillis 16 seconds back clears that, which is past the 15-second rule.
        assertFalse(record.isTooFrequent());
        PayResponse failed = new PayResponse();
        failed.setPayResultFail();
        failed.setPayPrice(500);
        record.recordOnPayFinish(failed);
        assertFalse(record.isTooFrequent());
        PayResponse paid = new PayResponse();
        paid.setPayResult(0);
        paid.setPayPrice(500);
        record.recordOnPayFinish(paid);
        // Advancing the clock by one second keeps the check well inside the 15-second window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(record.isTooFrequent());
        assertEquals(15501, record.getRecordPriceAll());
        prefs.edit().putLong("LastPayMillis", ShadowSystem.currentTimeMillis() - 16000).commit();
        assertFalse(record.isTooFrequent());

        // A last pay in another day and month clears those totals, never the all-time one.
        prefs.edit().putLong("LastPayMillis", ShadowSystem.currentTimeMillis() - 40L * 24 * 3600 * 1000).commit();
        // A new record reads LastPayMillis from 40 days back and resets the day and month totals
        // when it is built. The all-time total stays 15501.
        record = new HuaweiPayAgent().new PayAgentRecord("record");
        assertEquals(0, prefs.getInt("Price_Day", -1));
        assertEquals(0, record.getRecordPriceMonth());
        assertEquals(15501, record.getRecordPriceAll());
    }
}
