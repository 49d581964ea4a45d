/*
 * Builds a command that sends one display string, encoded with StringType.
 */
package com.newland.lcd.command;

import com.newland.device.command.codec.StringType;
import com.newland.mtypex.command.BaseCmd;
import com.newland.mtypex.protocol.BaseResponse;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.SDI;
import com.newland.mtypex.protocol.SRP;

/**
 * 写显示串命令
 */
@Command(type = {-95, 0x0e}, response = DrawText.DrawTextResponse.class)
public class DrawText extends BaseCmd {

    /** 要显示的字符串 */
    @SDI(description = "", index = 0, maxlen = 2048, encoder = StringType.class)
    private String words;

    // Stores the text as given; its SDI annotation caps it at 2048, and no length check happens
    // here.
    public DrawText(String words) {
        this.words = words;
    }

    @SRP
    public static class DrawTextResponse extends BaseResponse {
    }
}
