package Decoder;

import java.io.IOException;

/**
 * Thrown by a stream decoder's block reader when the input has no more data; decodeStream ends
 * there.
 */
public class CEStreamExhausted extends IOException {
}
