/*
 * Sends a text string in a single field whose maxLength is 2048. It carries no display-time field,
 * and its response class declares no fields.
 */
package com.newland.me.display;

import com.newland.me.protocol.codec.StringCodec;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.FieldDefinition;
import com.newland.mtypex.command.ResponseDefinition;

@CommandDefinition(code = { -95, 14 }, response = TextCommand.TextRequest.class)
public class TextCommand extends AbstractCommand {

	@FieldDefinition(description = "", index = 0, maxLength = 2048, codec = StringCodec.class)
	private String words;

	// Stores the string as given; the length limit is declared on the field, not checked here.
	public TextCommand(String words) {
		this.words = words;
	}

	@ResponseDefinition
	public static class TextRequest extends CommandResponse {

	}
}
