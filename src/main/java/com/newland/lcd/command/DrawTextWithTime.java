/*
 * Builds a text display command that sends a string together with a one-byte display time. The
 * constructor keeps both values exactly as passed.
 */
package com.newland.lcd.command;

import com.newland.device.command.codec.IntegerType;
import com.newland.device.command.codec.StringType;
import com.newland.mtypex.command.BaseCmd;
import com.newland.mtypex.protocol.BaseResponse;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.SDI;
import com.newland.mtypex.protocol.SRP;

@Command(type = {-95, 0x0e}, response = DrawTextWithTime.DrawTextWithTimeResponse.class)
public class DrawTextWithTime extends BaseCmd {
    /** 要显示的字符串 */

    @SDI(description = "", index = 0, maxlen = 2048, encoder = StringType.class)
    private String words;



    /** 显示字符串时间 */

    @SDI(description = "\u663e\u793a\u5b57\u7b26\u4e32\u65f6\u95f4", index = 1, maxlen = 1, minlen = 1, encoder = IntegerType.class)
    private Integer showtime;

    // showTime is autoboxed into the Integer field and encoded by IntegerType into the one byte
    // its SDI length allows; no unit conversion is done here.
    public DrawTextWithTime(String words,int showTime){
        this.words = words;
        this.showtime=showTime;
    }

    @SRP
    public static class DrawTextWithTimeResponse extends BaseResponse {
    }
}
