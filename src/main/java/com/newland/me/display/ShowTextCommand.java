/*
 * Shows a text string for a given time. The request holds the string, with a maxLength of 2048,
 * followed by a one-byte display time, and the response declares no fields.
 */
package com.newland.me.display;

import com.newland.me.protocol.codec.IntCodec;
import com.newland.me.protocol.codec.StringCodec;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.FieldDefinition;
import com.newland.mtypex.command.ResponseDefinition;

@CommandDefinition(code = { -95, 14 }, response = ShowTextCommand.ShowTextRequest.class)
public class ShowTextCommand extends AbstractCommand {

	@FieldDefinition(description = "", index = 0, maxLength = 2048, codec = StringCodec.class)
	private String words;

	@FieldDefinition(description = "显示字符串时间", index = 1, maxLength = 1, minLength = 1, codec = IntCodec.class)
	private Integer showtime;

	public ShowTextCommand(String words, int showtime) {
		this.words = words;
		// The int is autoboxed into the Integer field, so showtime is never null after this
		// constructor.
		this.showtime = showtime;
	}

	@ResponseDefinition
	public static class ShowTextRequest extends CommandResponse {

	}
}
