package com.newland.mtypex.command;

/** Command base of this dialect (see {@link AbstractCommand}). */
public abstract class BaseCmd extends AbstractCommand {
}
