/*
 * Tests the conversion rules under KV.fromJson and KV.toJson: superclass fields and private
 * constructors, failed field values under KVLog's debug switch, type-variable and wildcard bounds,
 * containers chosen from field types, Java objects inside a JSONObject, and what toJson leaves
 * out. The nested classes are the models. Robolectric lets Base64 and SparseArray run on the JVM.
 * KVLog.setDebug is global, so a test that turns it on resets it in finally.
 */
package com.ss.android.kvobj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;
import android.util.SparseArray;

import com.ss.android.kvobj.KVTest.Item;
import com.ss.android.kvobj.utils.KVLog;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules under the jobs: reflection, generic types, container making and the value wrappers.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversionRulesTest {
    public static class Base {
        String inherited;
    }

    /**
     * Has only a private empty constructor, so reading needs newKVObjcet's setAccessible. own's
     * initializer runs in that constructor, and a JSON without an own key leaves it at "kept".
     */
    public static class Child extends Base {
        String own = "kept";
        int count;

        private Child() {
        }
    }

    /**
     * Each field resolves through TypeWrapper: one to Item, many to Item[], and the elements of
     * the wildcard list to Item.
     */
    public static class Generic<T extends Item> {
        T one;
        T[] many;
        List<? extends Item> some;
    }

    public static class Made {
        List<String> list;
        Queue<String> queue;
        TreeSet<String> tree;
        SortedSet<String> sorted;
        Map<String, Item> mapFromArray;
        SparseArray<String> sparse;
        Map<String, String> withNull;
        int[] ints;
        List<Item> items;
        BigInteger big;
    }

    @Test
    public void fieldsComeFromSuperclassesThroughAPrivateConstructor() throws Exception {
        Child child = KV.fromJson("{\"inherited\":\"up\",\"count\":2}", Child.class);
        assertEquals("up", child.inherited);
        assertEquals("kept", child.own);
        JSONObject json = KV.toJson(child);
        assertEquals("up", json.getString("inherited"));
        assertEquals(2, json.getInt("count"));
    }

    @Test
    public void aValueTheFieldCannotTakeIsLoggedOrThrownInDebug() throws Exception {
        String json = "{\"own\":null,\"count\":3}";
        Child child = KV.fromJson(json, Child.class);
        // The null for own is not applied, yet count is still read: outside debug mode one bad
        // field does not stop the others.
        assertEquals("kept", child.own);
        assertEquals(3, child.count);

        // Text that is no number fails the whole object.
        assertNull(KV.fromJson("{\"count\":\"three\"}", Child.class));

        // The same input that was only logged above now throws IllegalArgumentException.
        KVLog.setDebug(true);
        try {
            KV.fromJson(json, Child.class);
            fail("a JSON null for a String field must throw in debug mode");
        } catch (IllegalArgumentException expected) {
        } finally {
            KVLog.setDebug(false);
        }
    }

    @Test
    public void typeVariablesWildcardsAndGenericArraysUseTheirBound() {
        Generic<?> generic = KV.fromJson("{\"one\":{\"id\":\"1\"},\"many\":[{\"id\":\"2\"}],"
                + "\"some\":[{\"id\":\"3\"}]}", Generic.class);
        assertEquals("1", generic.one.id);
        assertEquals("2", generic.many[0].id);
        assertEquals("3", generic.some.get(0).id);
    }

    @Test
    public void containersAreMadeFromTheFieldType() {
        Made made = new Made();
        made.sorted = new TreeSet<>(Arrays.asList("old"));
        // tree is concrete, so a TreeSet is made and sorts [e, d] to [d, e]. The array for
        // mapFromArray is keyed by index with its null at index 1 skipped, so the keys are "0" and
        // "2". sparse drops "x", which is no int key.
        assertTrue(KV.fromJson("{\"list\":[\"a\"],\"queue\":[\"b\",\"c\"],\"tree\":[\"e\",\"d\"],"
                + "\"sorted\":[\"new\"],\"mapFromArray\":[{\"id\":\"m\"},null,{\"id\":\"n\"}],"
                + "\"sparse\":{\"4\":\"four\",\"x\":\"skipped\"}}", made));
        assertEquals(ArrayList.class, made.list.getClass());
        assertEquals("b", made.queue.peek());
        assertEquals("[d, e]", made.tree.toString());
        // No plain implementation is a SortedSet, so the field keeps its value.
        assertEquals("[old]", made.sorted.toString());
        assertEquals("m", made.mapFromArray.get("0").id);
        assertEquals("n", made.mapFromArray.get("2").id);
        assertEquals(1, made.sparse.size());
        assertEquals("four", made.sparse.get(4));
    }

    @Test
    public void javaValuesInAJsonObjectAreConvertedToo() throws Exception {
        JSONObject json = new JSONObject();
        // The JSONObject is handed Java objects rather than parsed text. Reading treats them like
        // JSON arrays and drops nulls: [1, null, 2] gives {1, 2}, and the two-element array gives
        // one Item.
        json.put("ints", Arrays.asList(1, null, 2));
        json.put("items", new Object[] {new JSONObject("{\"id\":\"i\"}"), null});
        Made made = new Made();
        assertTrue(KV.fromJson(json, made));
        assertArrayEquals(new int[] {1, 2}, made.ints);
        assertEquals(1, made.items.size());
        assertEquals("i", made.items.get(0).id);
    }

    @Test
    public void writingDropsNullMapValuesAndSerializesOtherObjects() throws Exception {
        Made made = new Made();
        made.withNull = new HashMap<>();
        made.withNull.put("a", "1");
        made.withNull.put("b", null);
        made.big = BigInteger.TEN;
        JSONObject json = KV.toJson(made);
        assertEquals("{\"a\":\"1\"}", json.getJSONObject("withNull").toString());
        // BigInteger has no JSON form here, so its Java serialization is written as Base64 text,
        // and the test decodes it back with ObjectInputStream.
        byte[] bytes = Base64.decode(json.getString("big"), Base64.NO_WRAP);
        assertEquals(BigInteger.TEN, new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
        // A null field writes no key.
        assertFalse(json.has("list"));
    }
}
