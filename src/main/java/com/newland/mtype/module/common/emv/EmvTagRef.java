package com.newland.mtype.module.common.emv;

import java.lang.reflect.Field;

/** Where a supported EMV tag lives: the value class and field it is packed from. */
public class EmvTagRef {

    private final int tag;
    private final Class<?> owner;
    /**
     * Name and value type are read from this field by reflection, so renaming the field changes
     * getName().
     */
    private final Field field;

    public EmvTagRef(int tag, Class<?> owner, Field field) {
        this.tag = tag;
        this.owner = owner;
        this.field = field;
    }

    public int getTag() {
        return tag;
    }

    public Class<?> getOwner() {
        return owner;
    }

    public String getName() {
        return field.getName();
    }

    public Class<?> getValueType() {
        return field.getType();
    }
}
