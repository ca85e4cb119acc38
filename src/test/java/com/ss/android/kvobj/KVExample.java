/*
 * Runs a round trip on a plain User holding a renamed tag list and a nested Address that extends
 * KVObject. KV.toJson writes the User, and KV.fromJson reads it back into a new one. The nested
 * JSON object is then read again through Address's own fromJson. The test prints each step and
 * asserts nothing.
 */
package com.ss.android.kvobj;

import com.ss.android.kvobj.annotations.SerializedInfo;
import com.ss.android.kvobj.object.KVObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example, run under Robolectric: mvn -q test -Dtest=KVExample
 */
@RunWith(RobolectricTestRunner.class)
public class KVExample {
    /** A plain model class: KV reads and writes its fields. */
    public static class User {
        String name;
        int age;
        /**
         * tags is written and read under the key user_tags, not tags.
         */
        @SerializedInfo("user_tags")
        List<String> tags = new ArrayList<>();
        /**
         * Written as a nested JSON object, which optJSONObject picks out below.
         */
        Address address;

        @Override
        public String toString() {
            return "User{name=" + name + ", age=" + age + ", tags=" + tags + ", address=" + address + "}";
        }
    }

    /** A KVObject subclass converts itself with fromJson() and toJson(). */
    public static class Address extends KVObject {
        String city;
        String street;

        @Override
        public String toString() {
            return "Address{city=" + city + ", street=" + street + "}";
        }
    }

    @Test
    public void run() {
        User user = new User();
        user.name = "Ada";
        user.age = 36;
        user.tags.add("math");
        user.tags.add("engines");
        user.address = new Address();
        user.address.city = "London";
        user.address.street = "St James's Square";

        JSONObject json = KV.toJson(user);
        System.out.println("toJson:   " + json);

        User back = KV.fromJson(json.toString(), User.class);
        System.out.println("fromJson: " + back);

        Address address = new Address();
        // optJSONObject gives null when the address key is missing or holds no object.
        address.fromJson(json.optJSONObject("address"));
        System.out.println("Address.fromJson: " + address + ", toJson: " + address.toJson());
    }
}
