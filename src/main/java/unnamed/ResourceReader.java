/*
 * Loads a classpath resource as UTF-8 text and splits strings on a delimiter. open must be called
 * before readText, which drains and closes the stream that open created. split does not depend on
 * either call.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceReader
{

    public ResourceReader()
    {
    }

    public final void open(String s)
    {
        inStream = getClass().getResourceAsStream(s);
        outStream = new ByteArrayOutputStream();
    }

    public final String readText()
        throws IOException
    {
        byte abyte0[] = new byte[1024];
        int n;
        while((n = inStream.read(abyte0)) != -1) 
            outStream.write(abyte0, 0, n);
        inStream.close();
        byte abyte1[] = outStream.toByteArray();
        String s = new String(abyte1, "UTF-8");
        outStream.close();
        return s;
    }

    /**
     * Splits s at each occurrence of s1 and drops empty pieces, so "a,,b," split on "," gives
     * {"a","b"}. It returns null rather than an empty array when either argument is null or no
     * non-empty piece remains, for example for an empty string. The array grows by one copy for
     * each piece found.
     */
    public final String[] split(String s, String s1)
    {
        if(s == null || s1 == null)
            return null;
        String as[] = null;
        int i = 0;
        do
        {
            if(i >= s.length())
                break;
            int j = s.indexOf(s1, i);
            if(j != -1)
            {
                if(!s.substring(i, j).equals(""))
                {
                    if(as == null)
                    {
                        as = new String[1];
                    } else
                    {
                        String as1[] = new String[as.length + 1];
                        System.arraycopy(as, 0, as1, 0, as.length);
                        as = as1;
                    }
                    as[as.length - 1] = s.substring(i, j);
                }
                // Skips the whole delimiter, which can be longer than one character, such as
                // "\r\n".
                i = j + s1.length();
            } else
            {
                if(!s.substring(i).equals(""))
                {
                    if(as == null)
                    {
                        as = new String[1];
                    } else
                    {
                        String as2[] = new String[as.length + 1];
                        System.arraycopy(as, 0, as2, 0, as.length);
                        as = as2;
                    }
                    as[as.length - 1] = s.substring(i);
                }
                break;
            }
        } while(true);
        return as;
    }

    private InputStream inStream;
    private ByteArrayOutputStream outStream;
}
