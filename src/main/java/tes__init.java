/*
 * Sets up the Clojure namespace tes. It switches to tes and loads lambda.util under the alias
 * util. It then calls lambda.util/to-json once on the map {:a :b} and discards the result. As in
 * other namespace initializers, __init0 fills the constants before load reads them.
 */
import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.LockingTransaction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.concurrent.Callable;

public class tes__init {
    public static Var const__0;
    public static AFn const__1;
    public static AFn const__2;
    public static Var const__3;
    public static AFn const__4;
    public static Var const__5;
    public static AFn const__8;

    static {
        __init0();
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("tes__init").getClassLoader());
        try {
            load();
        } catch (Exception e) {
            throw clojure.lang.Util.sneakyThrow(e);
        } finally {
            Var.popThreadBindings();
        }
    }

    public static void load() throws Exception {
        ((IFn) const__0.getRawRoot()).invoke(const__1);
        // After the loading function runs, the namespace registration runs in an STM transaction,
        // because tes differs from clojure.core. Then require and to-json are invoked in that
        // order: to-json's Var only gets a function root once lambda.util has been loaded.
        new tes$loading__6729__auto____8402().invoke();
        if (!const__1.equals(const__2)) {
            LockingTransaction.runInTransaction((Callable) new tes$fn__8404());
        }

        ((IFn) const__3.getRawRoot()).invoke(const__4);
        ((IFn) const__5.getRawRoot()).invoke(const__8);
    }

    public static void __init0() {
        const__0 = RT.var("clojure.core", "in-ns");
        const__1 = ((AFn) Symbol.intern(null, "tes"));
        const__2 = ((AFn) Symbol.intern(null, "clojure.core"));
        const__3 = RT.var("clojure.core", "require");
        // The require spec [lambda.util :as util] loads lambda.util and aliases it as util in tes.
        const__4 = ((AFn) Tuple.create(Symbol.intern(null, "lambda.util"), RT.keyword(null, "as"), Symbol.intern(null, "util")));
        // RT.var interns this Var even before lambda.util is loaded, so this field is set early
        // but unusable until the require runs.
        const__5 = RT.var("lambda.util", "to-json");
        // A one-entry map from keyword :a to keyword :b, passed as the sole argument to to-json.
        const__8 = ((AFn) RT.map(new Object[]{RT.keyword(null, "a"), RT.keyword(null, "b")}));
    }
}
