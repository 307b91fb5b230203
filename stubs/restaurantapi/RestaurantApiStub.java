/*
 * A STAND-IN for the restaurant's PHP API, not the real server. It answers the files under
 * /appfood/vv1/ that the app calls, with the form fields and JSON fields that the app uses, from
 * the data in stubs/restaurant-data.json; orders and accounts added while it runs are kept in
 * memory only. Image fields point at /appfood/images/ on this server, which serves none, so the
 * app shows its placeholders.
 *
 * The tests start it in-process on a free port of 127.0.0.1. Alone, on a given port:
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=restaurantapi.RestaurantApiStub -Dexec.args=8080
 */
package restaurantapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantApiStub {
    private final JSONObject data;
    private final HttpServer server;

    private RestaurantApiStub(String host, int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/restaurant-data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free one. */
    public static RestaurantApiStub start(int port) throws IOException, JSONException {
        return new RestaurantApiStub("127.0.0.1", port);
    }

    /** The address to type into the app's start screen, host:port. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        // all interfaces, so that a device or an emulator on this network reaches it
        new RestaurantApiStub("0.0.0.0", Integer.parseInt(args[0]));
        System.out.println("Restaurant API stand-in on port " + args[0] + " (/appfood/vv1/)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object answer = null;
        try {
            if (path.startsWith("/appfood/vv1/") && exchange.getRequestMethod().equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                answer = answer(path.substring("/appfood/vv1/".length()), form(body),
                        "http://" + exchange.getRequestHeaders().getFirst("Host") + "/appfood/images/");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = (answer == null ? "Not Found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Volley posts a form body that ends with a stray '&'. */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private synchronized Object answer(String file, Map<String, String> in, String images) throws JSONException {
        JSONArray items = data.getJSONArray("items");
        JSONArray orders = data.getJSONArray("orders");
        JSONArray out = new JSONArray();
        switch (file) {
            case "getImg.php": {
                JSONArray ads = data.getJSONArray("ads");
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject ad = ads.getJSONObject(i);
                    out.put(new JSONObject().put("Id", ad.getInt("Id")).put("Image", images + ad.getString("Image")));
                }
                return out;
            }
            case "getCategory.php":
                return data.getJSONArray("categories");
            case "getItems.php":
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (String.valueOf(item.getInt("CatId")).equals(in.get("CatId"))) {
                        out.put(new JSONObject().put("Id", item.getInt("Id")).put("Name", item.getString("Name"))
                                .put("Desc", item.getString("Desc")).put("SmaDesc", item.getString("SmaDesc"))
                                .put("Price", item.getInt("Price")).put("Image", images + item.getString("Image")));
                    }
                }
                return out;
            case "getAllSearch.php":
                for (int i = 0; i < items.length(); i++) {
                    out.put(new JSONObject().put("Items", items.getJSONObject(i).getString("Name")));
                }
                return out;
            case "searchItem.php": {
                String wanted = in.getOrDefault("search", "").trim().toLowerCase();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (item.getString("Name").toLowerCase().contains(wanted)) {
                        out.put(new JSONObject().put("Id", item.getInt("Id")).put("Name", item.getString("Name"))
                                .put("Descripe", item.getString("Desc")).put("SmDesc", item.getString("SmaDesc"))
                                .put("Price", item.getInt("Price")).put("image", images + item.getString("Image")));
                    }
                }
                return out;
            }
            case "getAbout.php":
                return out.put(data.getJSONObject("about"));
            case "addOrderItems.php":
                order(in.get("Order_Id"), in.get("cst_Id")).getJSONArray("Items").put(new JSONObject()
                        .put("prod_Id", in.get("prod_Id")).put("Quantity", in.get("Quantity")).put("Price", in.get("Price")));
                return message("Item added to your order");
            case "addOrderDetail.php":
                order(in.get("order_Id"), in.get("cst_Id")).put("Date", in.get("Date")).put("Total", in.get("order_Total"))
                        .put("StringOrd", in.get("order_String")).put("Address", in.get("order_Adress")).put("Status", "0");
                return message("Your order is placed");
            case "getcart.php":
                // an order is listed once its detail has come
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject order = orders.getJSONObject(i);
                    if (order.getString("cst_Id").equals(in.get("Id")) && order.has("Status")) {
                        out.put(new JSONObject().put("ID", order.getString("ID")).put("Date", order.getString("Date"))
                                .put("Address", order.getString("Address")).put("StringOrd", order.getString("StringOrd"))
                                .put("Status", order.getString("Status")));
                    }
                }
                return out;
            case "deleteOrder.php": {
                int at = find(orders, "ID", in.get("OrdNum"));
                if (at < 0) {
                    return message("Order not found");
                }
                orders.remove(at);
                return message("Order deleted");
            }
            case "gettrackord.php": {
                int at = find(orders, "ID", in.get("OrdNum"));
                if (at < 0 || !orders.getJSONObject(at).has("Status")) {
                    return message("Order not found");
                }
                String status = orders.getJSONObject(at).getString("Status");
                return new JSONObject().put("ID", in.get("OrdNum")).put("Status", status)
                        .put("State", data.getJSONObject("states").getString(status));
            }
            case "userLogin.php": {
                JSONArray users = data.getJSONArray("users");
                int at = find(users, "Email", in.get("email"));
                if (at < 0 || !users.getJSONObject(at).getString("Password").equals(in.get("password"))) {
                    return message("Wrong email or password").put("error", true);
                }
                JSONObject user = users.getJSONObject(at);
                return message("Welcome, " + user.getString("Name")).put("error", false).put("Id", user.getInt("Id"))
                        .put("Name", user.getString("Name")).put("Email", user.getString("Email"))
                        .put("Address", user.getString("Address"));
            }
            case "registerUser.php": {
                JSONArray users = data.getJSONArray("users");
                if (find(users, "Email", in.get("email")) >= 0) {
                    return message("This email is already taken").put("error", true);
                }
                int id = 0;
                for (int i = 0; i < users.length(); i++) {
                    id = Math.max(id, users.getJSONObject(i).getInt("Id"));
                }
                users.put(new JSONObject().put("Id", id + 1).put("Name", in.get("name")).put("Email", in.get("email"))
                        .put("Password", in.get("password")).put("Address", in.get("address")));
                return message("Your account is created").put("error", false);
            }
            default:
                return null;
        }
    }

    /** The order with this number, made on its first line or detail, whichever comes first. */
    private JSONObject order(String id, String customer) throws JSONException {
        JSONArray orders = data.getJSONArray("orders");
        int at = find(orders, "ID", id);
        if (at >= 0) {
            return orders.getJSONObject(at);
        }
        JSONObject order = new JSONObject().put("ID", id).put("cst_Id", customer).put("Items", new JSONArray());
        orders.put(order);
        return order;
    }

    private static int find(JSONArray rows, String field, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(field).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject message(String text) throws JSONException {
        return new JSONObject().put("message", text);
    }
}
