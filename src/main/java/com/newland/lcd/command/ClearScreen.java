/*
 * Declares the clear-screen command, which sends no request fields, and its response, which adds
 * nothing to BaseResponse.
 */
package com.newland.lcd.command;

import com.newland.mtypex.command.BaseCmd;
import com.newland.mtypex.protocol.BaseResponse;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.SRP;

/**
 * 清屏命令实现
 */
@Command(type = {-95, 0x01}, response = ClearScreen.ClearScreenResponse.class)
public class ClearScreen extends BaseCmd {

    @SRP
    public static class ClearScreenResponse extends BaseResponse {
    }
}
