import java.net.URL;

/**
 * Strips the trailing digits from a line when the page is loaded locally
 * or from an allowed host.
 */
class ocekey {

    /**
     * Returns the line without its trailing digits, trimmed, if the URL is
     * a file URL or its host contains an allowed host name; otherwise "-1".
     */
    public static String getKey(String ln, URL url) {
        String [] validURLs = {"www.licensed-site.example"};
        int size = 1;   // We start at the end of line and go backwards in search...
        // The line must contain a non-digit, or charAt reaches index -1 and throws. The loop
        // leaves size one more than the digit count.
        while (Character.isDigit(ln.charAt(ln.length()-size))) {
            size++;     // counting the trailing digits
        }
        if (url.getProtocol().equalsIgnoreCase("file"))
            return ln.substring(0, ln.length()-size+1).trim();
        else {
            for (int j = 0; j < validURLs.length; j++) {
                // This is a substring test, so any host containing the name matches.
                if (url.getHost().toLowerCase().indexOf(validURLs[j], 0) != -1) {
                    return ln.substring(0, ln.length()-size+1).trim();
                }
            }
        }
        return "-1";
    }
}
