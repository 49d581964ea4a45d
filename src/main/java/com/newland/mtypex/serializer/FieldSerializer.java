package com.newland.mtypex.serializer;

import com.newland.mtypex.codec.Serializer;

/**
 * Field codec of the me.emv / me.deviceinfo commands; the same contract as {@link Serializer}.
 */
public interface FieldSerializer extends Serializer {
}
