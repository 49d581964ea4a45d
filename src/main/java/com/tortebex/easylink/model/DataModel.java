package com.tortebex.easylink.model;

/**
 * Kinds of data the terminal keeps (EMV transaction tags or its own configuration items) and the
 * protocols it can switch its link to; each is sent as one byte.
 */
public class DataModel {

    public enum DataType {
        /**
         * Each value goes to the terminal as one byte; renumbering breaks the protocol.
         */
        TRANSACTION_DATA(0x01), CONFIGURATION_DATA(0x02);

        private final int value;

        DataType(int value) {
            this.value = value;
        }

        public int toValue() {
            return value;
        }
    }

    public enum ProtocolType {
        /**
         * The byte the terminal gets when its link is switched.
         */
        EASYLINK(0x00), ECR(0x01);

        private final int value;

        ProtocolType(int value) {
            this.value = value;
        }

        public int toValue() {
            return value;
        }
    }
}
