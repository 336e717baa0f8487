/*
 * Stands in for Aspose.Email's ImapClient, which is not served on Maven Central. It holds only the
 * members this program calls and hands the IMAP work on to Jakarta Mail (Eclipse Angus).
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jakarta.mail.Folder;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Store;

public class ImapClient {

    private String host;
    private int port;
    private String username;
    private String password;
    private int timeout;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Connection and read timeout in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Connects and logs in (implicit TLS on port 993, plain IMAP on any other port), then returns
     * the full names of the folders matching pattern. A bad host, port or login throws.
     */
    public List<String> listFolders(String pattern) throws MessagingException {
        String protocol = port == 993 ? "imaps" : "imap";
        // Backed by the system properties, so mail.* settings given with -D reach the session.
        Properties props = new Properties(System.getProperties());
        if (timeout > 0) {
            props.setProperty("mail." + protocol + ".connectiontimeout", String.valueOf(timeout));
            props.setProperty("mail." + protocol + ".timeout", String.valueOf(timeout));
        }
        try (Store store = Session.getInstance(props).getStore(protocol)) {
            store.connect(host, port, username, password);
            List<String> names = new ArrayList<>();
            for (Folder folder : store.getDefaultFolder().list(pattern)) {
                names.add(folder.getFullName());
            }
            return names;
        }
    }

    @Override
    public String toString() {
        return "ImapClient[user=" + username + ", host=" + host + ", port=" + port + "]";
    }
}
