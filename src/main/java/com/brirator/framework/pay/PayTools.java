package com.brirator.framework.pay;

import com.brirator.framework.utils.SysConfig;

/**
 * Tells the SIM's operator from the MCC+MNC at the start of the IMSI.
 */
public class PayTools {

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 for any other or no IMSI.
     */
    public static int getPayOperator() {
        String imsi = SysConfig.getImsi();
        // Fewer than five digits cannot hold the three-digit MCC and a two-digit MNC.
        if (imsi == null || imsi.length() < 5) {
            return 0;
        }

        // MCC 460 plus a two-digit MNC, so IMSI 460011234567890 gives "46001" and operator 2.
        String mccMnc = imsi.substring(0, 5);
        if (mccMnc.equals("46000") || mccMnc.equals("46002") || mccMnc.equals("46004")
                || mccMnc.equals("46007") || mccMnc.equals("46008")) {
            return 1;
        } else if (mccMnc.equals("46001") || mccMnc.equals("46006") || mccMnc.equals("46009")) {
            return 2;
        } else if (mccMnc.equals("46003") || mccMnc.equals("46005") || mccMnc.equals("46011")) {
            return 3;
        }
        return 0;
    }
}
