/*
 * Mutable holder for two strings, reachable through the public fields or the getters and setters;
 * both start null.
 */
package unnamed;

public class StringPair
{
    public String getFirst()
    {
        return this.first;
    }
    
    public String getSecond()
    {
        return this.second;
    }
    
    public void setFirst(final String first)
    {
        this.first = first;
    }
    
    public void setSecond(final String second)
    {
        this.second = second;
    }
    
    public String first;
    public String second;
}
