// Stands in for the servers' databases: the shape of the seed file stubserver/data.json
// (app users, staff accounts, persons with ID cards and face photos, news, products,
// the published app version, files offered for download). Loaded with Gson.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

final class Data {
    static final class App {
        String id;
        String secret;
    }

    /** An app user; password is the lowercase SHA-1 hex the app sends; staff is the bound staff account or null. */
    static final class User {
        String phone;
        String password;
        String staff;
    }

    static final class Staff {
        String account;
        String password;
        String name;
        String community;
    }

    /** A pensioner: status is normal, review (face model under review) or abnormal; no photo = no face model. */
    static final class Person {
        String id;
        String name;
        String idCard;
        String office;
        String status;
        String photo;
        boolean verifiedThisYear;
    }

    static final class News {
        int id;
        String date;
        String title;
        /** Set for a row linking to another site instead of an article here. */
        String link;
        List<String> text = new ArrayList<>();
    }

    static final class Section {
        String key;
        String elementId;
        String path;
        String title;
        List<News> items = new ArrayList<>();
    }

    static final class Product {
        String code;
        String place;
        String price;
        String faccode;
        String guobie;
        String fac_name;
        String fac_status;
        String image;
    }

    static final class Pgyer {
        String apiKey;
        String uKey;
        String shortcut;
        String appKey;
        String version;
        String notes;
    }

    static final class FileItem {
        String name;
        String text;
    }

    App app;
    List<User> users = new ArrayList<>();
    List<Staff> staff = new ArrayList<>();
    List<Person> persons = new ArrayList<>();
    List<Section> news = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    Pgyer pgyer;
    List<FileItem> files = new ArrayList<>();

    /** Reads /stubserver/data.json from the class path, else stubs/server/stubserver/data.json under the working directory. */
    static Data load() throws IOException {
        InputStream in = Data.class.getResourceAsStream("/stubserver/data.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/server/stubserver/data.json"));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return Req.GSON.fromJson(reader, Data.class);
        }
    }
}
