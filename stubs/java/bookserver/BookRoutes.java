package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The book server stand-in's book calls: store, rankings, search, detail, reviews, shelf,
 * selected lists and reading time, worked out from the data's books, rankings and comments (the
 * chapter lists are ReadRoutes').
 */
class BookRoutes {

    /** The data point sendDataCount records when a book is added to the shelf. */
    private static final int DATA_COUNT_SHELF = 2;

    static void register(BookServer server) {
        server.route("getBookStoreFragmet", request -> bookStore(server, request));
        server.route("getRankingList", request -> rankingList(server, request));
        server.route("getHotWords", request -> server.data.get("hotWords"));
        server.route("getKeyWords", request -> keyWords(server, request));
        server.route("getSearchBooks", request -> searchBooks(server, request));
        server.route("sendDataCount", request -> dataCount(server, request));
        server.route("getSyncBookother", request -> shelf(server, request));
        server.route("getCarefullyMore", request -> carefully(server, request));
        server.route("getBookCaseRecAlert", request -> bookCaseAlert(server));
        server.route("getBookDetail", request -> detail(book(server, BookServer.text(request, "_id"))));
        server.route("getDetailRecommendBookList", request -> recommend(server, request));
        server.route("getHotComments", request -> hotComments(server, request));
        server.route("sendReplyBookReviews", request -> likeComment(server, request));
        server.route("getReadTime", request -> readTime(server, request));
    }

    static JsonObject book(BookServer server, String id) {
        JsonObject book = server.find("books", "_id", id);
        if (book == null) {
            throw new IllegalArgumentException("no such book");
        }
        return book;
    }

    /** A book as the lists carry it. */
    static JsonObject listItem(JsonObject book) {
        JsonObject item = new JsonObject();
        item.add("_id", book.get("_id"));
        item.add("title", book.get("title"));
        item.add("author", book.get("author"));
        return item;
    }

    static JsonObject detail(JsonObject book) {
        JsonObject detail = listItem(book);
        detail.add("longIntro", book.get("longIntro"));
        detail.add("labels", book.get("labels"));
        detail.addProperty("is17k", false);
        detail.addProperty("source_bookid", "");
        return detail;
    }

    /** The store page of the request's type: the rankings of that type as book classes. */
    static JsonObject bookStore(BookServer server, JsonObject request) {
        JsonArray classes = new JsonArray();
        for (JsonElement element : server.list("rankings")) {
            JsonObject ranking = element.getAsJsonObject();
            if (ranking.get("type").getAsString().equals(BookServer.text(request, "type"))) {
                JsonObject bookClass = new JsonObject();
                bookClass.add("ranking_id", ranking.get("ranking_id"));
                bookClass.add("title", ranking.get("title"));
                classes.add(bookClass);
            }
        }
        JsonObject answer = BookServer.answer(true, "");
        answer.add("classes", classes);
        return answer;
    }

    /** The ranking's books from start, at most limit of them. */
    static JsonArray rankingList(BookServer server, JsonObject request) {
        JsonObject ranking = server.find("rankings", "ranking_id", BookServer.text(request, "ranking_id"));
        if (ranking == null) {
            throw new IllegalArgumentException("no such ranking");
        }
        JsonArray ids = ranking.getAsJsonArray("books");
        int start = request.get("start").getAsInt();
        int end = Math.min(ids.size(), start + request.get("limit").getAsInt());
        JsonArray books = new JsonArray();
        for (int i = start; i < end; i++) {
            books.add(listItem(book(server, ids.get(i).getAsString())));
        }
        return books;
    }

    /** Titles, authors and labels that contain the query. */
    static JsonArray keyWords(BookServer server, JsonObject request) {
        String query = BookServer.text(request, "query").trim();
        Set<String> words = new LinkedHashSet<>();
        for (JsonElement element : server.list("books")) {
            JsonObject book = element.getAsJsonObject();
            List<String> candidates = new ArrayList<>();
            candidates.add(book.get("title").getAsString());
            candidates.add(book.get("author").getAsString());
            for (JsonElement label : book.getAsJsonArray("labels")) {
                candidates.add(label.getAsString());
            }
            for (String candidate : candidates) {
                if (!query.isEmpty() && candidate.contains(query)) {
                    words.add(candidate);
                }
            }
        }
        JsonArray answer = new JsonArray();
        words.forEach(answer::add);
        return answer;
    }

    /** The books whose title or author contains the query. */
    static JsonObject searchBooks(BookServer server, JsonObject request) {
        String query = BookServer.text(request, "query").trim();
        JsonArray books = new JsonArray();
        for (JsonElement element : server.list("books")) {
            JsonObject book = element.getAsJsonObject();
            if (!query.isEmpty() && (book.get("title").getAsString().contains(query)
                    || book.get("author").getAsString().contains(query))) {
                books.add(listItem(book));
            }
        }
        JsonObject answer = BookServer.answer(true, "");
        answer.add("books", books);
        return answer;
    }

    static JsonObject dataCount(BookServer server, JsonObject request) {
        book(server, BookServer.text(request, "_id"));
        JsonObject count = new JsonObject();
        count.addProperty("_id", BookServer.text(request, "_id"));
        count.addProperty("userId", BookServer.text(request, "userId"));
        count.addProperty("type", request.get("type").getAsInt());
        server.list("dataCounts").add(count);
        return BookServer.answer(true, "");
    }

    /** The user's shelf: the books the user added to it (their shelf data points). */
    static JsonArray shelf(BookServer server, JsonObject request) {
        String userId = BookServer.text(request, "userID");
        JsonArray books = new JsonArray();
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement element : server.list("dataCounts")) {
            JsonObject count = element.getAsJsonObject();
            if (count.get("userId").getAsString().equals(userId) && count.get("type").getAsInt() == DATA_COUNT_SHELF
                    && ids.add(count.get("_id").getAsString())) {
                books.add(listItem(book(server, count.get("_id").getAsString())));
            }
        }
        return books;
    }

    /** The books of the type after the article id articleId. */
    static JsonArray carefully(BookServer server, JsonObject request) {
        int articleId = request.get("articleId").getAsInt();
        JsonArray books = new JsonArray();
        for (JsonElement element : server.list("books")) {
            JsonObject book = element.getAsJsonObject();
            if (book.get("type").getAsString().equals(BookServer.text(request, "type"))
                    && book.get("_id").getAsInt() > articleId) {
                books.add(listItem(book));
            }
        }
        return books;
    }

    static JsonElement bookCaseAlert(BookServer server) {
        if (!server.data.has("bookCaseAlert")) {
            throw new IllegalStateException("no recommendation");
        }
        return server.data.get("bookCaseAlert");
    }

    /** Other books sharing a label with the book. */
    static JsonArray recommend(BookServer server, JsonObject request) {
        JsonObject book = book(server, BookServer.text(request, "_id"));
        JsonArray books = new JsonArray();
        for (JsonElement element : server.list("books")) {
            JsonObject other = element.getAsJsonObject();
            boolean shared = false;
            for (JsonElement label : other.getAsJsonArray("labels")) {
                shared |= book.getAsJsonArray("labels").contains(label);
            }
            if (shared && other != book) {
                books.add(listItem(other));
            }
        }
        return books;
    }

    /** The book's reviews, most liked first. */
    static JsonArray hotComments(BookServer server, JsonObject request) {
        String bookId = book(server, BookServer.text(request, "_id")).get("_id").getAsString();
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement element : server.list("comments")) {
            if (element.getAsJsonObject().get("bookId").getAsString().equals(bookId)) {
                comments.add(element.getAsJsonObject());
            }
        }
        comments.sort((a, b) -> b.get("like").getAsInt() - a.get("like").getAsInt());
        JsonArray answer = new JsonArray();
        comments.forEach(answer::add);
        return answer;
    }

    /** Adds like (1 a like) to the review tid. */
    static JsonObject likeComment(BookServer server, JsonObject request) {
        JsonObject comment = server.find("comments", "_id", BookServer.text(request, "tid"));
        if (comment == null) {
            throw new IllegalArgumentException("no such review");
        }
        comment.addProperty("like", comment.get("like").getAsInt() + request.get("like").getAsInt());
        return BookServer.answer(true, "");
    }

    /** Adds the reported durations to the user's reading time (all_duration) and answers the total. */
    static JsonObject readTime(BookServer server, JsonObject request) {
        JsonObject user = server.find("users", "userId", BookServer.text(request, "userId"));
        if (user == null) {
            throw new IllegalArgumentException("no such user");
        }
        int seconds = user.has("all_duration") ? user.get("all_duration").getAsInt() : 0;
        if (request.has("durations")) {
            for (JsonElement duration : request.getAsJsonArray("durations")) {
                seconds += duration.getAsJsonObject().get("duration").getAsInt();
            }
        }
        user.addProperty("all_duration", seconds);
        JsonObject answer = BookServer.answer(true, "");
        answer.addProperty("all_duration", seconds);
        return answer;
    }
}
