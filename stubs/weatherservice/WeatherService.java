package weatherservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the weather web service (current weather and five-day forecast), for tests and
 * local runs. The app calls a fixed host over HTTPS; point it here with the JVM's proxy settings
 * (https.proxyHost=127.0.0.1, https.proxyPort=port) and trust {@link #tls()}: the client then
 * opens a tunnel with CONNECT, and the stand-in answers inside it with a certificate for HOST,
 * made on first use by the JDK's keytool.
 * Resources: data/2.5/weather and data/2.5/forecast, with lat and lon (any values); units are metric.
 * Every value is computed from the coordinates and the time (temperature from latitude, season and
 * hour; sunrise and sunset from the solar declination and hour angle; the rest from a fixed
 * pseudo-random function of coordinates and three-hour slot); nothing is canned.
 * A missing, non-numeric or out-of-range lat or lon gets HTTP 400 with a cod other than 200.
 */
public class WeatherService {

    public static final String HOST = "api.openweathermap.org";
    private static SSLContext tls;

    public static ServerSocket start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException closed) {
                    // stopped
                }
            }
        });
        accept.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ServerSocket server = start(Integer.parseInt(args[0]));
        System.out.println("Weather service stand-in on port " + server.getLocalPort());
    }

    /** Key and self-signed certificate for HOST; also the trust that a client of the stand-in needs. */
    public static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            File store = File.createTempFile("weatherservice", ".p12");
            store.delete();
            store.deleteOnExit();
            char[] password = "weatherservice".toCharArray();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storepass", new String(password), "-keyalg", "EC",
                    "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-validity", "2").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance(store, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        }
        return tls;
    }

    /** Opens the tunnel that a CONNECT asks for, answers one request inside it and closes it. */
    private static void serve(Socket connection) {
        try (Socket socket = connection) {
            head(socket.getInputStream());
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Socket tunnel = tls().getSocketFactory().createSocket(socket, null, true);
            answer(URI.create(head(tunnel.getInputStream())[1]), tunnel.getOutputStream());
        } catch (Exception e) {
            // the client went away or sent no request
        }
    }

    /** Reads a request's head and returns its first line's words. */
    private static String[] head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("request cut short");
            }
            head.write(b);
        }
        return head.toString(StandardCharsets.ISO_8859_1).split("\r\n")[0].split(" ");
    }

    private static void answer(URI uri, OutputStream out) throws IOException {
        int status = 200;
        String body;
        String path = uri.getPath();
        Map<String, String> query = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        Double lat = number(query.get("lat"), 90);
        Double lon = number(query.get("lon"), 180);
        long now = System.currentTimeMillis() / 1000;
        if (path == null || !(path.endsWith("/data/2.5/weather") || path.endsWith("/data/2.5/forecast"))) {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"Internal error\"}";
        } else if (lat == null || lon == null) {
            status = 400;
            body = "{\"cod\":\"400\",\"message\":\"wrong " + (lat == null ? "latitude" : "longitude") + "\"}";
        } else if (path.endsWith("weather")) {
            body = weather(lat, lon, now);
        } else {
            body = forecast(lat, lon, now);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json; "
                + "charset=utf-8\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.close();
    }

    private static Double number(String s, double limit) {
        try {
            double d = Double.parseDouble(s.trim());
            return Math.abs(d) <= limit ? d : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Fixed pseudo-random value in [0, 1) for a place, a three-hour slot and a channel k. */
    static double noise(double lat, double lon, long slot, int k) {
        double x = StrictMath.sin(lat * 12.9898 + lon * 78.233 + (slot % 100000) * 0.618034 + k * 37.719) * 43758.5453;
        return x - Math.floor(x);
    }

    /** Temperature in degrees C: yearly mean by latitude, season (hemisphere-aware), hour of solar day. */
    static double temperature(double lat, double lon, long t) {
        double dayOfYear = (t / 86400.0) % 365.2425;
        double season = Math.cos(2 * Math.PI * (dayOfYear - 197) / 365.2425) * Math.signum(lat);
        double solarHour = ((t / 3600.0 + lon / 15) % 24 + 24) % 24;
        double mean = 28 - 0.004 * lat * lat - 0.15 * Math.abs(lat);
        return mean + 0.2 * Math.abs(lat) * season + 4 * Math.cos(2 * Math.PI * (solarHour - 15) / 24)
                + 4 * noise(lat, lon, t / 10800, 0) - 2;
    }

    /** main, weather, clouds and wind members (without braces) for a place and time. */
    static String conditions(double lat, double lon, long t) {
        long slot = t / 10800;
        double temp = temperature(lat, lon, t);
        int clouds = (int) (100 * noise(lat, lon, slot, 1));
        int humidity = (int) (30 + 0.4 * clouds + 30 * noise(lat, lon, slot, 2));
        int pressure = (int) (1035 - 0.3 * clouds - 20 * noise(lat, lon, slot, 3));
        double wind = 14 * noise(lat, lon, slot, 4);
        double spread = 0.5 + 2 * noise(lat, lon, slot, 5);
        String description;
        if (clouds >= 70 && humidity >= 75) {
            if (temp <= 1) description = "snow";
            else if (temp >= 20 && wind >= 7) description = "thunderstorm";
            else if (humidity < 85) description = "light intensity drizzle";
            else description = humidity < 92 ? "light rain" : "moderate rain";
        } else if (clouds < 11) description = "clear sky";
        else if (clouds < 25) description = "few clouds";
        else if (clouds < 50) description = "scattered clouds";
        else if (clouds < 85) description = "broken clouds";
        else description = "overcast clouds";
        return String.format(Locale.US, "\"main\":{\"temp\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f,"
                        + "\"pressure\":%d,\"humidity\":%d},\"weather\":[{\"description\":\"%s\"}],"
                        + "\"clouds\":{\"all\":%d},\"wind\":{\"speed\":%.1f}",
                temp, temp - spread, temp + spread, pressure, humidity, description, clouds, wind);
    }

    /** Sunrise and sunset (unix seconds) for the place on its local solar day containing t. */
    static long[] sun(double lat, double lon, long t) {
        long day = (long) Math.floor((t + lon * 240) / 86400);
        int dayOfYear = (int) (day % 365.2425) + 1;
        double b = 2 * Math.PI * (dayOfYear - 81) / 364;
        double equationOfTime = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double noon = day * 86400 + 43200 - lon * 240 - equationOfTime * 60;
        double decl = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (284 + dayOfYear) / 365));
        double phi = Math.toRadians(lat);
        double cosH = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(decl))
                / (Math.cos(phi) * Math.cos(decl));
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15 * 3600;
        return new long[]{Math.round(noon - halfDay), Math.round(noon + halfDay)};
    }

    static String name(double lat, double lon) {
        return String.format(Locale.US, "Place %.2f%s %.2f%s", Math.abs(lat), lat < 0 ? "S" : "N",
                Math.abs(lon), lon < 0 ? "W" : "E");
    }

    static String weather(double lat, double lon, long now) {
        long[] sun = sun(lat, lon, now);
        return String.format(Locale.US, "{%s,\"dt\":%d,\"sys\":{\"sunrise\":%d,\"sunset\":%d},"
                        + "\"name\":\"%s\",\"cod\":200}",
                conditions(lat, lon, now), now - now % 600, sun[0], sun[1], name(lat, lon));
    }

    static String forecast(double lat, double lon, long now) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder list = new StringBuilder();
        long first = (now / 10800 + 1) * 10800;
        for (int i = 0; i < 40; i++) {
            long t = first + i * 10800L;
            list.append(i == 0 ? "" : ",").append(String.format(Locale.US, "{\"dt\":%d,%s,\"dt_txt\":\"%s\"}",
                    t, conditions(lat, lon, t), format.format(new Date(t * 1000))));
        }
        return "{\"cod\":\"200\",\"list\":[" + list + "]}";
    }
}
