/*
 * Builds the envelope from the method, namespace and properties set beforehand, and posts it with
 * the stored SOAPAction header. It cuts the result element's text out of the reply by plain string
 * search, not with an XML parser. The instance keeps its settings between calls, so one caller can
 * send again. response is cleared at the start of each call and set only when a 200 reply contains
 * the result element.
 */
package com.quavira.malayalamscrap.Web_Service;

import android.util.Log;

import com.quavira.malayalamscrap.Libraries.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts one SOAP 1.1 request to the card web service and keeps the text of its
 * {@code <method>Result} element, the JSON array that the screens parse. Call
 * setSoapObject, setSoapActon and addProperty, then callWebService on a background thread.
 */
public class WebServiceCaller {

    public static final String SERVICE_URL = "http://mobile.cardsite.example/WebService.asmx";
    private String namespace;
    private String method;
    private String soapAction;
    /**
     * LinkedHashMap keeps the properties in the order added, which is the order of the elements in
     * the body; adding a name again replaces its value but keeps its first position.
     */
    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    private String response;

    public void setSoapObject(String namespace, String method) {
        this.namespace = namespace;
        this.method = method;
    }

    public void setSoapActon(String soapAction) {
        this.soapAction = soapAction;
    }

    public void addProperty(String name, String value) {
        properties.put(name, value);
    }

    /**
     * Sends the envelope; the result stays null when the call or the reply fails.
     */
    public void callWebService() {
        // Cleared first so a failed call never leaves the previous reply readable.
        response = null;
        // The method and property names go in as element names unchanged; only the namespace and
        // the values pass through escape.
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><")
                .append(method).append(" xmlns=\"").append(escape(namespace)).append("\">");
        for (Map.Entry<String, String> p : properties.entrySet()) {
            body.append('<').append(p.getKey()).append('>').append(escape(p.getValue()))
                    .append("</").append(p.getKey()).append('>');
        }
        body.append("</").append(method).append("></soap:Body></soap:Envelope>");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // SOAP 1.1 expects the action in quotes in this header.
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            OutputStream os = connection.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            // Any other status, including the 500 that SOAP 1.1 uses for faults, ends the call
            // with response null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return;
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Utils.CopyStream(is, bos);
            is.close();
            connection.disconnect();
            String xml = bos.toString("UTF-8");
            String tag = method + "Result";
            // Example: for method GetCards and the reply "<GetCardsResult>[1]</GetCardsResult>",
            // open finds the start tag and start points just after its '>'. end finds the closing
            // tag, which gives "[1]".
            int open = xml.indexOf("<" + tag);
            int start = xml.indexOf('>', open) + 1;
            int end = xml.indexOf("</" + tag, start);
            // open is -1 when the tag is missing; a self-closing tag has no closing tag, so end is
            // -1 and the result stays null.
            if (open >= 0 && end >= start) {
                response = unescape(xml.substring(start, end));
            }
        } catch (Exception e) {
            Log.e("WebServiceCaller", "call failed", e);
        }
    }

    public String getResponse() {
        return response;
    }

    private static String escape(String value) {
        if (value == null) return "";
        // The ampersand goes first so the entities added after it are not escaped a second time.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String unescape(String value) {
        // The ampersand goes last, so "&amp;lt;" becomes "&lt;" and not "<". Only these five named
        // entities are decoded.
        return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
