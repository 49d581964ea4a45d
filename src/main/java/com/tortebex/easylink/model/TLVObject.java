package com.tortebex.easylink.model;

/**
 * A tag and value that also says which kind of data it belongs to.
 */
public class TLVObject extends TLVDataObject {

    /**
     * Says how the tag was parsed: BER for transaction data, two bytes for configuration.
     */
    private DataModel.DataType dataType;

    public TLVObject(DataModel.DataType dataType, byte[] tag, byte[] value) {
        super(tag, value);
        this.dataType = dataType;
    }

    public DataModel.DataType getDataType() {
        return dataType;
    }
}
