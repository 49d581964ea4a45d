/*
 * callSwipeTask13 runs transact on the shared executor, so the blocking reader and host calls stay
 * off the main thread. transact builds the amount, reads the card, posts the card data to the host
 * and, for card types other than 1, ends the EMV session. Each failure ends the screen through
 * fail, and the host's answer ends it through finishWith.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;

import com.eldevex.microatmsdk.utils.Globals;
import com.eldevex.microatmsdk.utils.HostApi;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.util.Misc;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the card and PIN on the reader in one command, has the host authorise a cash withdrawal
 * (TYPE 2) or balance enquiry (TYPE 4), hands the host's answer back to the chip and returns the
 * transaction's result extras.
 */
public class ReadCardActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 13;
    }

    public void callSwipeTask13() {
        runTask(new Runnable() {
            @Override
            public void run() {
                transact();
            }
        });
    }

    private void transact() {
        Intent in = getIntent();
        // Any TYPE other than 2 is handled as a balance enquiry.
        boolean withdrawal = in.getIntExtra("TYPE", 0) == MicroAtmLoginScreen.TYPE_CASH_WITHDRAWAL;
        String amount;
        try {
            // setScale(2) without a rounding mode turns "100.5" into "100.50" but throws
            // ArithmeticException for "100.005"; balance enquiries always use "0.00".
            amount = withdrawal ? new BigDecimal(in.getStringExtra("AMOUNT")).setScale(2).toPlainString() : "0.00";
        } catch (ArithmeticException e) {
            fail("Invalid amount");
            return;
        }

        ReadCardParam param = new ReadCardParam();
        param.setTransType(withdrawal ? CommEnum.TRANSTYPE.FUNC_SALE : CommEnum.TRANSTYPE.FUNC_BALANCE);
        param.setTransName(withdrawal ? "Cash Withdrawal" : "Balance Enquiry");
        // The reader takes minor units: "100.50" becomes 10050.
        param.setAmount(new BigDecimal(amount).movePointRight(2).longValue());
        param.setPinInput((byte) 1);
        ReadCardResult card = Controler.ReadCard(param);
        // A transport failure and a failed card read are reported separately; a failed read
        // reports the result's card-type name.
        if (card.commResult != CommEnum.COMMRET.NOERROR) {
            fail(card.commResult.toDisplayName());
            return;
        }
        if (!card.isSucc()) {
            fail(card.getCartTypeName());
            return;
        }

        Map<String, String> p = new LinkedHashMap<>();
        p.put("SessionToken", in.getStringExtra("SESSION_TOKEN"));
        p.put("MerchantUserId", in.getStringExtra("MERCHANT_USERID"));
        p.put("TxnId", in.getStringExtra("TXN_ID"));
        // Type is sent from the flag, so any non-withdrawal goes out as "4".
        p.put("Type", withdrawal ? "2" : "4");
        p.put("Amount", amount);
        p.put("MobileNumber", in.getStringExtra("MOBILE_NUMBER"));
        p.put("Pan", card.pan);
        p.put("ExpiryDate", card.expData);
        p.put("Track2", card.getTrack2_byLen());
        p.put("PanSeq", card.pansn);
        p.put("IccData", card.icData);
        p.put("PinBlock", card.pinblock);
        p.put("PinLength", String.valueOf(card.pinLen));
        p.put("TerminalId", Globals.posSerialNum);
        JSONObject r;
        try {
            // A blocking post is acceptable here because transact runs on the executor.
            r = HostApi.post(HostApi.CARD_TRANSACTION, p);
        } catch (Exception e) {
            // For card types other than 1, the EMV session opened by the read is ended before the
            // screen fails.
            if (card.cardType != 1) {
                Controler.EndEmv();
            }
            fail("Micro ATM server not reachable");
            return;
        }
        String code = r.optString("ResponseCode");
        boolean approved = "00".equals(code);
        if (card.cardType != 1) {
            // the host's response code (tag 8A) goes back to the chip, which closes the transaction
            String rc = Misc.hex2asc((code.length() == 2 ? code : "05").getBytes());
            Controler.EmvDealOnlineRsp(approved, Misc.asc2hex("8A02" + rc), 4);
            Controler.EndEmv();
        }
        Intent result = new Intent();
        result.putExtra("TRANS_STATUS", approved);
        result.putExtra("MESSAGE", r.optString("Message"));
        // TRANS_AMOUNT is the amount only for approved withdrawals, e.g. "100.50" gives 100.5;
        // otherwise it is 0.0.
        result.putExtra("TRANS_AMOUNT", approved && withdrawal ? Double.parseDouble(amount) : 0.0D);
        // A reply without Balance gives 0.0.
        result.putExtra("BALANCE_AMOUNT", r.optDouble("Balance", 0.0D));
        result.putExtra("RRN", r.optString("Rrn"));
        // The result carries the masked PAN, not the full one.
        result.putExtra("CARD_NAME", mask(card.pan));
        result.putExtra("BANK_NAME", r.optString("BankName"));
        result.putExtra("CARD_TYPE", r.optString("CardType"));
        result.putExtra("TERMINAL_ID", Globals.posSerialNum);
        result.putExtra("TXN_ID", in.getStringExtra("TXN_ID"));
        finishWith(result);
    }

    /**
     * Keeps the first six and last four characters and replaces the rest with X, so
     * "1234567890123456" becomes "123456XXXXXX3456"; a null PAN or one under 10 characters is
     * returned unchanged.
     */
    private static String mask(String pan) {
        if (pan == null || pan.length() < 10) {
            return pan;
        }
        StringBuilder sb = new StringBuilder(pan.substring(0, 6));
        for (int i = 6; i < pan.length() - 4; i++) {
            sb.append('X');
        }
        return sb.append(pan.substring(pan.length() - 4)).toString();
    }
}
