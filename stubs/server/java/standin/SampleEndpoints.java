/*
 * Part of the stand-in server (stubs/server): the endpoints of the app's servers that compute, over the sample
 * edition in stubs/server/data. Search filters the sample articles by title (documents in path order) and pages by
 * start; the account API registers, logs in, logs out and returns user data (users live in memory); the comment
 * action stores a comment that the article's comments document then shows.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import standin.StandInServer.Response;

public final class SampleEndpoints {

    static final int SEARCH_PAGE = 10;
    private static final String[] LIST_KEYS = {"documentiHpSito", "documentiSezione", "documentiAffiliato", "posizioni"};
    private static final Pattern ACCOUNT = Pattern.compile("/account/v1/(providers|users)/([^/]+)/(login|users|logout|data)");
    private static final String JSON = "application/json; charset=utf-8";

    private final Path dataDir;
    private final Map<String, Map<String, Object>> usersByEmail = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, List<Object>> addedComments = new HashMap<>();

    private SampleEndpoints(Path dataDir) {
        this.dataDir = dataDir;
    }

    public static void addTo(StandInServer server) {
        SampleEndpoints endpoints = new SampleEndpoints(Paths.get("stubs/server/data"));
        server.addEndpoint(endpoints::search, "search.app-api.example")
                .addEndpoint(endpoints::account, "account.app-api.example")
                .addEndpoint(endpoints::comments, "www.clubsite.example");
    }

    private Response search(String method, String host, String path, Map<String, String> query, String body) throws IOException {
        if (!"search.app-api.example".equals(host) || !path.equals("/webapi/rest/cerca/titolo")) return null;
        String title = query.getOrDefault("titolo", "").trim().toLowerCase(Locale.ROOT);
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        Map<Object, Object> articles = new LinkedHashMap<>();
        try (Stream<Path> files = Files.walk(dataDir)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                Object doc = Json.parse(Files.readString(file, StandardCharsets.UTF_8));
                if (!(doc instanceof Map)) continue;
                for (String key : LIST_KEYS) {
                    Object list = ((Map<?, ?>) doc).get(key);
                    if (!(list instanceof List)) continue;
                    for (Object item : (List<?>) list) {
                        Map<?, ?> article = (Map<?, ?>) item;
                        String titolo = String.valueOf(article.get("titolo")).toLowerCase(Locale.ROOT);
                        if (!title.isEmpty() && titolo.contains(title)) articles.putIfAbsent(article.get("idPost"), article);
                    }
                }
            }
        }
        List<Object> matches = new ArrayList<>(articles.values());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("resultsFound", matches.size());
        result.put("results", matches.subList(Math.min(start, matches.size()), Math.min(start + SEARCH_PAGE, matches.size())));
        return new Response(200, JSON, Json.write(result));
    }

    @SuppressWarnings("unchecked")
    private synchronized Response account(String method, String host, String path, Map<String, String> query, String body) {
        Matcher m = ACCOUNT.matcher(path);
        if (!"account.app-api.example".equals(host) || !m.matches() || !"POST".equals(method)) return null;
        Map<String, Object> request = (Map<String, Object>) Json.parse(body);
        switch (m.group(3)) {
            case "users": {
                Map<String, Object> user = (Map<String, Object>) request.get("user");
                String email = String.valueOf(user.get("email"));
                if (usersByEmail.containsKey(email)) {
                    return error(409, "Registrazione non riuscita", "L'e-mail " + email + " è già registrata");
                }
                user.put("idUser", UUID.randomUUID().toString());
                usersByEmail.put(email, user);
                return new Response(201, JSON, "{}");
            }
            case "login": {
                Map<String, Object> auth = (Map<String, Object>) request.get("stdAuth");
                Map<String, Object> user = usersByEmail.get(String.valueOf(auth.get("username")));
                if (user == null || !String.valueOf(user.get("password")).equals(String.valueOf(auth.get("password")))) {
                    return error(401, "Accesso non riuscito", "E-mail o password non corretti");
                }
                String sessionId = UUID.randomUUID().toString();
                sessions.put(sessionId, (String) user.get("idUser"));
                Map<String, Object> response = new LinkedHashMap<>();
                response.put("status", 0);
                response.put("sessionId", sessionId);
                response.put("user", publicUser(user));
                return new Response(200, JSON, Json.write(response));
            }
            case "logout":
                if (sessions.remove(String.valueOf(request.get("sessionId"))) == null) {
                    return error(401, "Sessione non valida", "La sessione è scaduta");
                }
                return new Response(200, JSON, "{\"status\":0}");
            default: {
                String userId = m.group(2);
                if (!userId.equals(sessions.get(String.valueOf(request.get("sessionId"))))) {
                    return error(401, "Sessione non valida", "La sessione è scaduta");
                }
                for (Map<String, Object> user : usersByEmail.values()) {
                    if (userId.equals(user.get("idUser"))) return new Response(200, JSON, "{\"user\":" + Json.write(publicUser(user)) + "}");
                }
                return error(404, "Utente non trovato", userId);
            }
        }
    }

    private static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.remove("password");
        return copy;
    }

    private static Response error(int status, String title, String item) {
        return new Response(status, JSON, "{\"error\":{\"errorDescription\":" + Json.write(title)
                + ",\"errorList\":[{\"errorDescription\":" + Json.write(item) + "}]}}");
    }

    // The comment action stores the comment under the path of the article's comments document, which then lists it.
    private synchronized Response comments(String method, String host, String path, Map<String, String> query, String body) throws IOException {
        if ("www.clubsite.example".equals(host) && path.equals("/wp-json/gazzanet/v1/action") && "POST".equals(method)) {
            Map<String, String> form = StandInServer.parseQuery(body);
            if (!"sendcomment".equals(form.get("action")) || form.getOrDefault("text", "").trim().isEmpty()) {
                return new Response(400, JSON, "{\"result\":\"ko\"}");
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("comment_ID", UUID.randomUUID().toString());
            comment.put("comment_author", form.getOrDefault("email", "").replaceAll("@.*", ""));
            comment.put("comment_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            comment.put("comment_parent", form.getOrDefault("parent_id", "0"));
            comment.put("comment_content", "<p>" + form.get("text") + "</p>");
            addedComments.computeIfAbsent(commentsPath(form.get("post_id"), form.get("blog_id")), k -> new ArrayList<>()).add(comment);
            return new Response(200, JSON, "{\"result\":\"ok\"}");
        }
        String key = host + path;
        if (!path.endsWith("/commenti.json") || !addedComments.containsKey(key)) return null;
        Path file = dataDir.resolve(key);
        List<Object> all = new ArrayList<>();
        if (Files.isRegularFile(file)) all.addAll((List<?>) Json.parse(Files.readString(file, StandardCharsets.UTF_8)));
        all.addAll(addedComments.get(key));
        return new Response(200, JSON, Json.write(all));
    }

    // The path the app's Utils.generateJsonCommenti builds for an article: its id padded to ten digits in pairs,
    // with the two-digit blog after the first pair.
    static String commentsPath(String postId, String blogId) {
        String id = String.format("%10s", postId).replace(' ', '0');
        String blog = String.format("%2s", blogId).replace(' ', '0');
        return "xml2.newsportal.example/fragments/www.articlehub.example/w/articles/" + id.substring(0, 2) + "/" + blog + "/"
                + id.substring(2, 4) + "/" + id.substring(4, 6) + "/" + id.substring(6, 8) + "/" + id.substring(8) + "/commenti.json";
    }
}
