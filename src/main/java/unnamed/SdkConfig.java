/*
 * Holds a single port number constant shared across the package.
 */
package unnamed;

public class SdkConfig
{
    public static final int SERVER_PORT = 30008;
}
