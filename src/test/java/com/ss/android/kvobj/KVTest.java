/*
 * Tests each public job of KV and KVObject: making or filling objects from JSON text or a
 * JSONObject, writing to a new or existing JSONObject, the KVObject hooks, SerializedInfo renaming
 * and nesting, scalar conversion across JSON types, containers, and KVLog's debug mode. The nested
 * classes are the models, and item builds an Item with an id. KVLog.setDebug changes global state,
 * so the debug test restores it in finally.
 */
package com.ss.android.kvobj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.SparseArray;

import com.ss.android.kvobj.annotations.SerializedInfo;
import com.ss.android.kvobj.exception.KVException;
import com.ss.android.kvobj.object.KVObject;
import com.ss.android.kvobj.source.IDataSource;
import com.ss.android.kvobj.utils.KVLog;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One test for each job that KV and KVObject offer a caller.
 */
@RunWith(RobolectricTestRunner.class)
public class KVTest {
    /**
     * sCount is static and cache is transient, so neither is read or written; note stays null
     * unless it is set.
     */
    public static class Person {
        static int sCount = 1;
        transient int cache = 2;
        String name;
        int age;
        String note;
    }

    /**
     * Has no empty constructor, so fromJson with this class gives null.
     */
    public static class NoEmptyConstructor {
        String name;

        NoEmptyConstructor(String name) {
            this.name = name;
        }
    }

    /**
     * onPreToSource returning true stops writing. onPostFromSource returning true makes fromJson
     * report false, after the fields have already been read.
     */
    public static class Item extends KVObject {
        String id;
        boolean stopWrite;
        boolean stopRead;

        @Override
        public boolean onPreToSource() {
            return stopWrite;
        }

        @Override
        public boolean onPostFromSource(IDataSource source, boolean sourceValidate) {
            return stopRead;
        }
    }

    /**
     * name is keyed user_name. city lives inside a host object under address. extra's text is
     * written as a JSON object and read back as text.
     */
    public static class Annotated {
        @SerializedInfo("user_name")
        String name;
        @SerializedInfo(value = "city", hostCls = JSONObject.class, hostName = "address")
        String city;
        @SerializedInfo(sourceCls = JSONObject.class)
        String extra;
    }

    public static class Scalars {
        byte b;
        short s;
        int i;
        long l;
        float f;
        double d;
        boolean z;
        char c;
        Integer boxed;
        byte[] bytes;
    }

    /**
     * The test puts a JSON string holding an array under fromText, to show that such text is
     * parsed into the list.
     */
    public static class Containers {
        int[] ints;
        Item[] items;
        List<Item> list;
        Set<String> set;
        Queue<Integer> queue;
        Map<String, Item> map;
        SparseArray<Item> sparse;
        List<Integer> fromText;
    }

    private static Item item(String id) {
        Item item = new Item();
        item.id = id;
        return item;
    }

    @Test
    public void fromJsonMakesANewObjectOrNull() throws Exception {
        Person fromText = KV.fromJson("{\"name\":\"Ann\",\"age\":30}", Person.class);
        assertEquals("Ann", fromText.name);
        assertEquals(30, fromText.age);
        assertEquals(7, KV.fromJson(new JSONObject("{\"age\":7}"), Person.class).age);

        // Empty text, cut-off JSON and a class without an empty constructor each give null outside
        // debug mode.
        assertNull(KV.fromJson("", Person.class));
        assertNull(KV.fromJson("{\"name\":", Person.class));
        assertNull(KV.fromJson("{\"name\":\"Ann\"}", NoEmptyConstructor.class));

        // Threads that meet a class missing from the cache (ten others evict it) see all fields.
        Object[] others = {new int[0], new long[0], new short[0], new byte[0], new char[0],
                new float[0], new double[0], new boolean[0], new String[0], new Object[0]};
        // Each round runs eight identical reads at once; note is asserted because a read that
        // missed any field of Person would leave it null.
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Callable<Person>> calls = Collections.nCopies(8,
                () -> KV.fromJson("{\"name\":\"Ann\",\"note\":\"n\"}", Person.class));
        for (int round = 0; round < 300; round++) {
            for (Object other : others) KV.toJson(new JSONObject(), other);
            for (Future<Person> person : pool.invokeAll(calls)) {
                assertEquals("n", person.get().note);
            }
        }
        pool.shutdown();
    }

    @Test
    public void fromJsonFillsAnExistingObject() {
        Person person = new Person();
        person.name = "Ann";
        person.age = 30;
        // Only age is in the JSON, so name keeps its value.
        assertTrue(KV.fromJson("{\"age\":31}", person));
        assertEquals("Ann", person.name);
        assertEquals(31, person.age);

        // An empty object sets nothing, returns false and leaves the fields as they were.
        assertFalse(KV.fromJson("{}", person));
        assertEquals(31, person.age);
    }

    @Test
    public void toJsonWritesOneKeyForEachSetField() throws Exception {
        Person person = new Person();
        person.name = "Ann";
        person.age = 30;
        JSONObject json = KV.toJson(person);
        // Static, transient and null fields give no key, which leaves only name and then age.
        assertEquals("{\"name\":\"Ann\",\"age\":30}", json.toString());

        JSONObject existing = new JSONObject("{\"id\":1}");
        // Writing into an existing object adds keys and keeps id.
        assertTrue(KV.toJson(existing, person));
        assertEquals(1, existing.getInt("id"));
        assertEquals("Ann", existing.getString("name"));
    }

    @Test
    public void kvObjectConvertsItselfAndItsHooksStopIt() throws Exception {
        Item item = item("a");
        JSONObject json = item.toJson();
        assertEquals("a", json.getString("id"));
        Item back = new Item();
        assertTrue(back.fromJson(json));
        assertEquals("a", back.id);

        item.stopWrite = true;
        // With stopWrite set, the hook stops writing: toJson gives null, and KV.toJson returns
        // false and leaves target empty.
        assertNull(item.toJson());
        JSONObject target = new JSONObject();
        assertFalse(KV.toJson(target, item));
        assertEquals(0, target.length());

        Item stopped = new Item();
        stopped.stopRead = true;
        // id is still set to b, yet fromJson returns false because onPostFromSource returned true.
        assertFalse(stopped.fromJson(new JSONObject("{\"id\":\"b\"}")));
        assertEquals("b", stopped.id);
    }

    @Test
    public void serializedInfoRenamesNestsAndChangesTheForm() throws Exception {
        Annotated annotated = new Annotated();
        annotated.name = "Ann";
        annotated.city = "Oslo";
        annotated.extra = "{\"k\":1}";
        JSONObject json = KV.toJson(annotated);
        assertEquals("Ann", json.getString("user_name"));
        // city sits inside the address host object, and extra's text became a nested object.
        assertEquals("Oslo", json.getJSONObject("address").getString("city"));
        assertEquals(1, json.getJSONObject("extra").getInt("k"));

        Annotated back = KV.fromJson(json, Annotated.class);
        assertEquals("Ann", back.name);
        // Reading looks inside the same host, and extra comes back as text.
        assertEquals("Oslo", back.city);
        assertEquals("{\"k\":1}", back.extra);

        // An existing host object is written into; a host that is no object drops the field.
        JSONObject host = new JSONObject("{\"address\":{\"zip\":1}}");
        KV.toJson(host, annotated);
        assertEquals("{\"zip\":1,\"city\":\"Oslo\"}", host.getJSONObject("address").toString());
        JSONObject notObject = new JSONObject("{\"address\":null}");
        KV.toJson(notObject, annotated);
        assertTrue(notObject.isNull("address"));
        assertFalse(notObject.has("city"));
        // A host that is absent on reading falls back to the top level.
        assertEquals("Top", KV.fromJson("{\"city\":\"Top\"}", Annotated.class).city);
    }

    @Test
    public void scalarsConvertAcrossJsonTypes() throws Exception {
        // Worked values: b 300 keeps its low eight bits, 300 - 256 = 44. s and l are parsed from
        // text, l lying beyond int range. i 4.9 truncates to 4. z "TRUE" reads as true. c "xyz"
        // keeps its first char.
        Scalars read = KV.fromJson("{\"b\":300,\"s\":\"12\",\"i\":4.9,\"l\":\"9000000000\",\"f\":2,"
                + "\"d\":\"1.5\",\"z\":\"TRUE\",\"c\":\"xyz\",\"boxed\":5}", Scalars.class);
        assertEquals(44, read.b);
        assertEquals(12, read.s);
        assertEquals(4, read.i);
        assertEquals(9000000000L, read.l);
        assertEquals(2f, read.f, 0f);
        assertEquals(1.5, read.d, 0);
        assertTrue(read.z);
        assertEquals('x', read.c);
        assertEquals(Integer.valueOf(5), read.boxed);

        Scalars scalars = new Scalars();
        scalars.c = 'q';
        scalars.f = 0.25f;
        // (byte) 250 is -6. The array is written as Base64 text and read back byte for byte below.
        scalars.bytes = new byte[] {1, 2, (byte) 250};
        // Re-parsing the written text means the read below sees values as plain JSON text gives
        // them.
        JSONObject json = new JSONObject(KV.toJson(scalars).toString());
        assertEquals("q", json.getString("c"));
        assertEquals(0.25, json.getDouble("f"), 0);
        assertEquals("AQL6", json.getString("bytes"));
        Scalars back = KV.fromJson(json, Scalars.class);
        assertEquals('q', back.c);
        assertArrayEquals(scalars.bytes, back.bytes);
    }

    @Test
    public void containersAreWrittenAndReadBack() throws Exception {
        Containers containers = new Containers();
        containers.ints = new int[] {1, 2};
        containers.items = new Item[] {item("a"), null, item("b")};
        containers.list = Arrays.asList(item("c"), item("d"));
        containers.set = new LinkedHashSet<>(Arrays.asList("x", "y"));
        containers.queue = new ArrayDeque<>(Arrays.asList(3, 4));
        containers.map = new HashMap<>();
        containers.map.put("k", item("e"));
        containers.sparse = new SparseArray<>();
        containers.sparse.put(9, item("f"));
        JSONObject json = new JSONObject(KV.toJson(containers).toString());
        // The null item is dropped, so two entries remain; stopWrite and stopRead are written as
        // ordinary fields.
        assertEquals("[{\"id\":\"a\",\"stopWrite\":false,\"stopRead\":false},"
                + "{\"id\":\"b\",\"stopWrite\":false,\"stopRead\":false}]", json.getString("items"));
        // The SparseArray key 9 becomes the object key "9".
        assertEquals("f", json.getJSONObject("sparse").getJSONObject("9").getString("id"));
        json.put("fromText", "[5,6]");

        Containers back = KV.fromJson(json, Containers.class);
        assertArrayEquals(new int[] {1, 2}, back.ints);
        // With the null dropped, b moved from index 2 to index 1.
        assertEquals("b", back.items[1].id);
        assertEquals("d", back.list.get(1).id);
        // Set equality ignores order, so this holds whatever Set the reader makes.
        assertEquals(containers.set, back.set);
        // The queue keeps 3 before 4, as written.
        assertEquals(Arrays.asList(3, 4), Arrays.asList(back.queue.toArray()));
        assertEquals("e", back.map.get("k").id);
        assertEquals("f", back.sparse.get(9).id);
        assertEquals(Arrays.asList(5, 6), back.fromText);
    }

    @Test
    public void debugThrowsWhatIsOtherwiseLogged() {
        KVLog.setDebug(true);
        // In debug mode the JSONException from bad text comes out wrapped in a KVException. Once
        // debug is off, the same call gives null.
        try {
            KV.fromJson("{\"name\":", Person.class);
            fail("invalid JSON must throw in debug mode");
        } catch (KVException expected) {
            assertTrue(expected.getCause() instanceof org.json.JSONException);
        } finally {
            KVLog.setDebug(false);
        }
        assertNull(KV.fromJson("{\"name\":", Person.class));
    }
}
