/*
 * Holds the codecs for the API's enums as nested classes, each bound to one enum class.
 * EnumSetCodec subclasses send a set of constants as bits. EnumCodec subclasses with an empty
 * table send the ordinal, and RFKeyModeCodec uses a four-entry byte table.
 */
package com.newland.mtypex.codec;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.cardreader.SearchCardRule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtype.module.common.security.AuthDataMode;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.AuthenticationType;
import com.newland.mtype.module.common.security.CertifiedModel;
import com.newland.mtype.module.common.swiper.SwiperReadModel;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Codecs of the API's enums: a constant as its ordinal (one byte), a set of constants as a
 * two-byte bit mask (bit n = ordinal n).
 */
public final class MtypeCodecs {

    /**
     * Private: the class only groups the nested codecs and has no instances.
     */
    private MtypeCodecs() {
    }

    /** A set of enum constants as a two-byte bit mask. */
    public static class EnumSetCodec implements Serializer {

        private final Class<? extends Enum> enumClass;

        public EnumSetCodec(Class<? extends Enum> enumClass) {
            this.enumClass = enumClass;
        }

        @Override
        public Object deserialize(byte[] src, int offset, int length) {
            int mask = 0;
            for (int i = 0; i < length; i++) {
                // Bytes are folded big-endian, so 00 09 gives mask 9: bits 0 and 3, the constants
                // with ordinals 0 and 3.
                mask = (mask << 8) | (src[offset + i] & 0xFF);
            }
            Enum[] constants = enumClass.getEnumConstants();
            List<Enum> selected = new ArrayList<Enum>();
            // Only bits 0 to 15 are read, and only for constants that exist; higher bits and bits
            // past the last constant are ignored.
            for (int i = 0; i < constants.length && i < 16; i++) {
                if ((mask & (1 << i)) != 0) {
                    selected.add(constants[i]);
                }
            }
            // Array.newInstance builds an array of the enum's own type, so the result can be cast
            // to, say, RFCardType[] rather than Object[].
            Object array = Array.newInstance(enumClass, selected.size());
            for (int i = 0; i < selected.size(); i++) {
                Array.set(array, i, selected.get(i));
            }
            return array;
        }

        @Override
        public byte[] serialize(Object obj) {
            int mask = 0;
            if (obj != null) {
                // The value must be an array of constants. Null entries are skipped, and a null
                // array gives 00 00.
                for (Object constant : (Object[]) obj) {
                    if (constant != null) {
                        mask |= 1 << ((Enum) constant).ordinal();
                    }
                }
            }
            // Only the low 16 bits of the mask are written, high byte first.
            return new byte[]{(byte) (mask >> 8), (byte) mask};
        }
    }

    /**
     * Set codec for ModuleType; the next two classes do the same for RFCardType and
     * SwiperReadModel.
     */
    public static class ModuleTypes extends EnumSetCodec {
        public ModuleTypes() {
            super(ModuleType.class);
        }
    }

    public static class RFCardTypes extends EnumSetCodec {
        public RFCardTypes() {
            super(RFCardType.class);
        }
    }

    public static class SwiperReadModels extends EnumSetCodec {
        public SwiperReadModels() {
            super(SwiperReadModel.class);
        }
    }

    public static class RFCardTypeCodec extends EnumCodec {
        public RFCardTypeCodec() {
            // The empty table makes EnumCodec send and read the ordinal as one byte. Every other
            // codec below with an empty table works the same way for its own enum.
            super(RFCardType.class, new byte[][]{});
        }
    }

    public static class RFKeyModeCodec extends EnumCodec {
        public RFKeyModeCodec() {
            // Constants 0 to 3 are sent as 00, 60, 01 and 61, and those bytes read back to them.
            // Any other byte is read as an ordinal only from 4 up.
            super(RFKeyMode.class, new byte[][]{{0x00}, {0x60}, {0x01}, {0x61}});
        }
    }

    public static class ICCardSlotCodec extends EnumCodec {
        public ICCardSlotCodec() {
            super(ICCardSlot.class, new byte[][]{});
        }
    }

    public static class ICCardTypeCodec extends EnumCodec {
        public ICCardTypeCodec() {
            super(ICCardType.class, new byte[][]{});
        }
    }

    public static class SearchCardRuleCodec extends EnumCodec {
        public SearchCardRuleCodec() {
            super(SearchCardRule.class, new byte[][]{});
        }
    }

    public static class PrinterResultCodec extends EnumCodec {
        public PrinterResultCodec() {
            super(PrinterResult.class, new byte[][]{});
        }
    }

    public static class AuthenticationTypeCodec extends EnumCodec {
        public AuthenticationTypeCodec() {
            super(AuthenticationType.class, new byte[][]{});
        }
    }

    public static class AuthDataModeCodec extends EnumCodec {
        public AuthDataModeCodec() {
            super(AuthDataMode.class, new byte[][]{});
        }
    }

    public static class CertifiedModelCodec extends EnumCodec {
        public CertifiedModelCodec() {
            super(CertifiedModel.class, new byte[][]{});
        }
    }

    public static class AuthResultCodec extends EnumCodec {
        public AuthResultCodec() {
            // Binds the ResultCode enum nested in AuthenticationResult.
            super(AuthenticationResult.ResultCode.class, new byte[][]{});
        }
    }
}
