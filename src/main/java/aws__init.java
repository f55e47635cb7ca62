/*
 * Sets up the Clojure namespace aws when the class is first initialized: it creates its Vars and
 * constants, switches the current namespace to aws, and gives each Var its metadata and root
 * value. The static block runs __init0 to fill the static fields, then load, which reads them.
 * Fifteen Vars are set up, one after another in load. Fourteen get a function object as their
 * root. The Var named response gets a constant map instead.
 */
import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class aws__init {
    /**
     * Most Var fields are followed by an AFn field holding the metadata map that load attaches to
     * that Var; const__40 has two such constants, const__42 for its metadata and const__47 for its
     * value.
     */
    public static Var const__0;
    public static AFn const__1;
    public static AFn const__2;
    public static Var const__3;
    public static AFn const__11;
    public static Var const__12;
    public static AFn const__15;
    public static Var const__16;
    public static AFn const__19;
    public static Var const__20;
    public static AFn const__23;
    public static Var const__24;
    public static AFn const__27;
    public static Var const__28;
    public static AFn const__31;
    public static Var const__32;
    public static AFn const__35;
    public static Var const__36;
    public static AFn const__39;
    public static Var const__40;
    public static AFn const__42;
    public static AFn const__47;
    public static Var const__48;
    public static AFn const__51;
    public static Var const__52;
    public static AFn const__55;
    public static Var const__56;
    public static AFn const__59;
    public static Var const__60;
    public static AFn const__63;
    public static Var const__64;
    public static AFn const__67;
    public static Var const__68;
    public static AFn const__71;

    static {
        // Must run before load, since load dereferences these static fields and would hit null
        // references otherwise.
        __init0();
        // Pushes thread bindings for the current namespace and class loader so that in-ns inside
        // load affects only this thread's binding. The finally block pops them again even when
        // load throws.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("aws__init").getClassLoader());
        try {
            load();
        } catch (Exception e) {
            // sneakyThrow rethrows the checked exception unchanged, since a static initializer
            // cannot declare it.
            throw clojure.lang.Util.sneakyThrow(e);
        } finally {
            Var.popThreadBindings();
        }
    }

    /**
     * The order matters: the namespace switch and loading function run first, then each Var gets
     * its metadata before its root is bound.
     */
    public static void load() throws Exception {
        ((IFn) const__0.getRawRoot()).invoke(const__1);
        new aws$loading__6729__auto____2619().invoke();
        // Compares the namespace symbol aws with clojure.core. They are different symbols, so the
        // transaction always runs here. LockingTransaction runs aws$fn__3451 as an STM transaction
        // and may retry it on conflict.
        if (!const__1.equals(const__2)) {
            LockingTransaction.runInTransaction((Callable) new aws$fn__3451());
        }

        Var target;
        IPersistentMap meta;

        // Each Var is handled the same way: point target at it, attach its metadata map with
        // setMeta, then bind its root value with bindRoot.
        target = const__3;
        meta = (IPersistentMap) const__11;
        target.setMeta(meta);
        // Per const__11, retry is described as taking f and n plus one optional trailing value
        // destructured as resp.
        target.bindRoot(new aws$retry());
        target = const__12;
        meta = (IPersistentMap) const__15;
        target.setMeta(meta);
        target.bindRoot(new aws$create_date());
        target = const__16;
        meta = (IPersistentMap) const__19;
        target.setMeta(meta);
        target.bindRoot(new aws$authorize());
        target = const__20;
        meta = (IPersistentMap) const__23;
        target.setMeta(meta);
        target.bindRoot(new aws$get_object());
        target = const__24;
        meta = (IPersistentMap) const__27;
        target.setMeta(meta);
        target.bindRoot(new aws$get_secret_value());
        target = const__28;
        meta = (IPersistentMap) const__31;
        target.setMeta(meta);
        target.bindRoot(new aws$sqs_publish());
        target = const__32;
        meta = (IPersistentMap) const__35;
        target.setMeta(meta);
        target.bindRoot(new aws$sns_publish());
        target = const__36;
        meta = (IPersistentMap) const__39;
        target.setMeta(meta);
        target.bindRoot(new aws$get_next_request());
        target = const__40;
        meta = (IPersistentMap) const__42;
        target.setMeta(meta);
        // response is bound to a plain map rather than a function: statusCode 200 and a headers
        // map with Content-Type set to application/json.
        target.bindRoot(const__47);
        target = const__48;
        meta = (IPersistentMap) const__51;
        target.setMeta(meta);
        target.bindRoot(new aws$send_success());
        target = const__52;
        meta = (IPersistentMap) const__55;
        target.setMeta(meta);
        target.bindRoot(new aws$send_error());
        target = const__56;
        meta = (IPersistentMap) const__59;
        target.setMeta(meta);
        target.bindRoot(new aws$admin_auth());
        target = const__60;
        meta = (IPersistentMap) const__63;
        target.setMeta(meta);
        target.bindRoot(new aws$get_or_set());
        target = const__64;
        meta = (IPersistentMap) const__67;
        target.setMeta(meta);
        target.bindRoot(new aws$get_token_from_cache());
        target = const__68;
        meta = (IPersistentMap) const__71;
        target.setMeta(meta);
        target.bindRoot(new aws$get_token());
    }

    public static void __init0() {
        // Interns every Var with RT.var, which finds or creates it in the named namespace, and
        // builds the symbols and metadata maps that load will read.
        const__0 = RT.var("clojure.core", "in-ns");
        const__1 = ((AFn) Symbol.intern(null, "aws"));
        const__2 = ((AFn) Symbol.intern(null, "clojure.core"));
        const__3 = RT.var("aws", "retry");
        const__11 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "f"),
                        Symbol.intern(null, "n"), Symbol.intern(null, "&"), Tuple.create(Symbol.intern(null, "resp"))))),
                RT.keyword(null, "line"), 15, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
        const__12 = RT.var("aws", "create-date");
        // An arglists entry holding one empty vector describes create-date as taking no arguments.
        const__15 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(Tuple.create())), RT.keyword(null, "line"), 24, RT
                .keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
        const__16 = RT.var("aws", "authorize");
        const__19 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "req")))), RT
                .keyword(null, "line"), 30, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
        const__20 = RT.var("aws", "get-object");
        const__23 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "object")))), RT.keyword(null,
                "line"), 34, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
        const__24 = RT.var("aws", "get-secret-value");
        const__27 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "secret")))), RT.keyword(null,
                "line"), 66, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
        const__28 = RT.var("aws", "sqs-publish");
        const__31 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple
                .create(Symbol.intern(null, "queue"), Symbol.intern(null, "message")))),
                RT.keyword(null, "line"), 98, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
        const__32 = RT.var("aws", "sns-publish");
        const__35 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple
                .create(Symbol.intern(null, "topic"), Symbol.intern(null, "message")))),
                RT.keyword(null, "line"), 138, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
        const__36 = RT.var("aws", "get-next-request");
        const__39 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "runtime-api")))),
                RT.keyword(null, "line"), 178, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
        const__40 = RT.var("aws", "response");
        const__42 = ((AFn) RT.map(new Object[]{RT.keyword(null, "line"), 190, RT.keyword(null, "column"), 1, RT
                .keyword(null, "file"), "aws.clj"}));
        // The status code is stored as the long 200L, and the inner header map uses a string key
        // rather than a keyword.
        const__47 = ((AFn) RT.map(new Object[]{RT.keyword(null, "statusCode"), 200L, RT.keyword(null, "headers"),
                RT.map(new Object[]{"Content-Type", "application/json"})}));
        const__48 = RT.var("aws", "send-success");
        // Describes send-success as taking a map destructured by :keys into api and invocation-id,
        // followed by body.
        const__51 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(Tuple
                .create(RT.map(new Object[]{RT.keyword(null, "keys"),
                        Tuple.create(Symbol.intern(null, "api"), Symbol.intern(null, "invocation-id"))}),
                        Symbol.intern(null, "body")))),
                RT.keyword(null, "line"), 194, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
        const__52 = RT.var("aws", "send-error");
        // Like send-success, but the first map also yields from-api, and :as binds the whole map
        // to ctx.
        const__55 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(Tuple.create(RT.map(new Object[]{RT.keyword(null, "keys"),
                        Tuple.create(Symbol.intern(null, "api"), Symbol.intern(null, "invocation-id"),
                                Symbol.intern(null, "from-api")),
                        RT.keyword(null, "as"), Symbol.intern(null, "ctx")}), Symbol.intern(null, "body")))),
                RT.keyword(null, "line"), 203, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
        const__56 = RT.var("aws", "admin-auth");
        // The single argument is a map. Its :svc entry is destructured into username and password,
        // and its :auth entry into client-id, client-secret and user-pool-id.
        const__59 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(Tuple.create(RT.map(new Object[]{RT.map(new Object[]{Symbol
                        .intern(null, "username"), RT.keyword(null, "username"), Symbol
                        .intern(null, "password"), RT.keyword(null, "password")}),
                        RT.keyword(null, "svc"), RT.map(new Object[]{Symbol.intern(null, "client-id"),
                        RT.keyword(null, "client-id"), Symbol.intern(null, "client-secret"),
                        RT.keyword(null, "client-secret"), Symbol
                        .intern(null, "user-pool-id"), RT.keyword(null, "user-pool-id")}),
                        RT.keyword(null, "auth")})))),
                RT.keyword(null, "line"), 216, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
        const__60 = RT.var("aws", "get-or-set");
        // Describes get-or-set as taking a cache, a key and a get-fn.
        const__63 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(Tuple
                .create(Symbol.intern(null, "cache"), Symbol.intern(null, "key"), Symbol.intern(null, "get-fn")))),
                RT.keyword(null, "line"), 259, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
        const__64 = RT.var("aws", "get-token-from-cache");
        const__67 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "ctx")))), RT.keyword(null, "line"),
                269, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
        const__68 = RT.var("aws", "get-token");
        const__71 = ((AFn) RT.map(new Object[]{RT.keyword(null, "arglists"),
                PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "ctx")))), RT.keyword(null, "line"),
                286, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "aws.clj"}));
    }
}
