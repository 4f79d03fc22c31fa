/*
 * Reads a script resource into lines and walks through them one at a time, exposing each line's
 * command and arguments as public fields. Calls must go open, then load, then repeated hasNext and
 * next. Each next overwrites command and arguments with the parsed line and advances lineIndex.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ScriptReader
{

    public ScriptReader()
    {
        lineIndex = 0;
    }

    public final void open(String s)
    {
        inStream = getClass().getResourceAsStream(s);
        outStream = new ByteArrayOutputStream();
    }

    public final boolean hasNext()
    {
        // True while lineIndex still points at a line; an empty script has none. lineIndex is never
        // reset, so a reader runs through its script once.
        if(lines != null && lineIndex <= lines.length - 1)
            return true;
        else
            return false;
    }

    /**
     * Call this only after hasNext returns true; otherwise lines[lineIndex] throws.
     */
    public final void next()
    {
        parseLine(lineIndex);
        lineIndex++;
    }

    // A script line has the form "command:arg1,arg2,..."
    private final void parseLine(int i)
    {
        // For example, "drawString:10,20,text" gives command "drawString" and arguments
        // {"10","20","text"}. A line without ':' has no as[1] and throws. Text after a second ':'
        // is dropped. An empty argument is skipped, which shifts the positions of later arguments.
        String as[] = split(lines[i], ":");
        command = as[0];
        arguments = split(as[1], ",");
    }

    public final void load()
        throws IOException
    {
        byte abyte0[] = new byte[1024];
        int n;
        while((n = inStream.read(abyte0)) != -1) 
            outStream.write(abyte0, 0, n);
        inStream.close();
        byte abyte1[] = outStream.toByteArray();
        String s = new String(abyte1, "UTF-8");
        // Trimming before the CRLF split means blank lines at either end never become entries. An
        // empty file leaves lines null, which hasNext reports as having no lines.
        lines = split(s.trim(), "\r\n");
        outStream.close();
    }

    /**
     * Uses the same rules as ResourceReader.split: empty pieces are dropped, and null is returned
     * when nothing remains.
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

    public String command;
    public String arguments[];
    public String lines[];
    private int lineIndex;
    private InputStream inStream;
    private ByteArrayOutputStream outStream;
}
