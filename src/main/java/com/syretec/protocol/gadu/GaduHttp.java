/*
 * Static helpers for account registration over HTTP, each request going through
 * DProxyHelper.getHttp. getToken fetches a token made of an image size, a token id and an image
 * URL. getImage then downloads that image, and register posts the password, email and token id and
 * value to obtain a new account number. These helpers do not throw on I/O failure: getToken and
 * getImage return null, while register returns 0 for an unexpected reply and -1 when the
 * connection fails.
 */
package com.syretec.protocol.gadu;

import com.lanmevex.dfcx.net.DProxyHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public class GaduHttp
{
    /**
     * Filled by getToken from its three reply lines; getImage reads imgURL and token.
     */
    public static class RegisterToken
    {
        public String imgURL;
        public int imgWidth;
        public int imgHeight;
        public String token;
    }

    /**
     * Get registration token
     * @return RegisterToken which contins image URL, image size and token to prove that we are not bot
     */
    public static RegisterToken getToken()
    {
        String tokenURL = "http://register.gadu-gadu.pl/appsvc/regtoken.asp";
        InputStream istream = null;
        try
        {
            GaduUtil.log.debugPrintln("connection " + tokenURL);
            istream = DProxyHelper.getHttp("POST", tokenURL, null);
            BufferedReader reader = new BufferedReader(new InputStreamReader(istream));
            RegisterToken registerToken = new RegisterToken();

            String line = reader.readLine();
            if (line == null)
            {
                istream.close();
                return null;
            }
            GaduUtil.log.debugPrintln(line);
            // line = <width> <height>
            int spce = line.indexOf(' ');
            // Both spaces must exist: "60 24 x" gives width "60" and height "24", while "60 24",
            // with no space after the height, makes the method return null.
            int spce1 = line.indexOf(' ', spce + 1);

            if (spce == -1 || spce1 == -1)
            {
                istream.close();
                return null;
            }

            String widthStr = line.substring(0, spce);
            String heightStr = line.substring(spce + 1, spce1);

            registerToken.imgWidth = GaduUtil.parseInt(widthStr, 0);
            registerToken.imgHeight = GaduUtil.parseInt(heightStr, 0);

            // The second reply line is the token id and the third the image URL; a reply cut short
            // at either line returns null.
            line = reader.readLine();
            if (line == null)
            {
                istream.close();
                return null;
            }
            GaduUtil.log.debugPrintln(line);
            registerToken.token = line.trim();

            line = reader.readLine();
            GaduUtil.log.debugPrintln(line);
            if (line == null)
            {
                istream.close();
                return null;
            }
            registerToken.imgURL = line.trim();
            istream.close();
            return registerToken;
        }
        catch (IOException e)
        {
            // Any I/O error yields null after closing the stream, if it was opened.
            GaduUtil.log.debugPrintln("fail connect to " + tokenURL);
            close(istream);
            return null;
        }
    }

    /**
     * Returns the number after the colon of a reply starting with "reg_success", so
     * "reg_success:12345" gives 12345. Any other reply gives 0 and an I/O failure gives -1,
     * letting callers tell a refused request from a network error.
     */
    public static int register(String passwd, String email, final String tokenid,
                               final String tokenval)
    {
        // URL-encoded (in the protocol's charset), so a '&', '=' or '%' stays inside its field
        Charset cs = Charset.forName(Gadu.GG_CHARSET);
        // The code field is computed by GaduUtil.httpHash from the raw email and password, not
        // from their encoded forms.
        String regData = "pwd=" + URLEncoder.encode(passwd, cs) + "&email=" + URLEncoder.encode(email, cs) +
                         "&tokenid=" + tokenid + "&tokenval=" + tokenval + "&code=" +
                         GaduUtil.httpHash(email, passwd);

        final String registerURL = "http://register.gadu-gadu.pl/appsvc/fmregister3.asp";

        try
        {
            // request data holds the password, so it is not logged
            GaduUtil.log.debugPrintln("connecting " + registerURL);
            InputStream istream = DProxyHelper.getHttp("POST", registerURL, regData);
            BufferedReader reader = new BufferedReader(new InputStreamReader(istream));

            String line = reader.readLine();
            GaduUtil.log.debugPrintln(line);
            // Only the first reply line is used, so the stream is closed before that line is
            // inspected.
            istream.close();
            if (line == null)
                return 0;

            line = line.trim();

            if (!line.startsWith("reg_success"))
            {
                return 0;
            }
            int sep = line.indexOf(':');
            if (sep == -1)
                return 0;
            return GaduUtil.parseInt(line.substring(sep + 1).trim(), 0);
        }
        catch (IOException e)
        {
            GaduUtil.log.debugPrintln("fail connect to " + registerURL);
            return -1;
        }
    }


    /**
     *
     * @param token RegisterToken to prove that client is not a bot
     * @return byte array with image
     */
    public static byte[] getImage(final RegisterToken token)
    {
        final String url = token.imgURL + "?tokenid=" + token.token;
        GaduUtil.log.debugPrintln("image url: " + url);

        // The buffer starts at 2000 bytes and doubles whenever it is full (2000, 4000, 8000, ...),
        // so an image of any size fits while being read one byte at a time.
        byte[] buffer = new byte[2000];
        int bufLen = 0;

        InputStream istream = null;
        try
        {
            istream = DProxyHelper.getHttp(null, url, null);
            int data;

            while ((data = istream.read()) != -1)
            {
                if (bufLen == buffer.length)
                {
                    byte[] tmp = new byte[buffer.length * 2];
                    System.arraycopy(buffer, 0, tmp, 0, buffer.length);
                    buffer = tmp;
                }
                buffer[bufLen++] = (byte) data;
            }
            istream.close();

            // Copies exactly bufLen bytes, so the caller gets no unused tail of the buffer.
            byte[] imageBytes = new byte[bufLen];
            System.arraycopy(buffer, 0, imageBytes, 0, bufLen);
            return imageBytes;
        }
        catch (IOException e)
        {
            close(istream);
            return null;
        }
    }

    /**
     * Closes quietly: a null stream is skipped and a failing close is ignored, since callers are
     * already returning an error value.
     */
    private static void close(InputStream istream)
    {
        try
        {
            if (istream != null)
                istream.close();
        }
        catch (IOException e)
        {
        }
    }
}
