/*
 * Integration tests for the aws namespace that run against a Clojure stub server. One-time setup
 * starts the stub on the port of AWS_ENDPOINT_URL with a temporary directory and then requires
 * aws. Tests write files into that directory to stage what the stub returns, call aws functions
 * directly or through eval, and read files back to check what was sent. util/cache is shared
 * between tests, so the token test resets it first.
 */
import clojure.java.api.Clojure;
import clojure.lang.ExceptionInfo;
import clojure.lang.IFn;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.*;

public class AwsTest {
    /**
     * Directory given to the stub; tests stage inputs and check outputs as files under it.
     */
    static Path dir;
    /**
     * Host and port of the endpoint, passed as the runtime API address in the runtime test.
     */
    static String api;

    @BeforeClass
    public static void start() throws Exception {
        dir = Files.createTempDirectory("aws");
        URI endpoint = URI.create(System.getenv("AWS_ENDPOINT_URL"));
        api = endpoint.getAuthority();
        // The stub file is loaded first so that aws-stub/start exists, and aws is required last so
        // the tests can resolve its vars.
        Clojure.var("clojure.core", "load-file").invoke("stubs/aws_stub.clj");
        Clojure.var("aws-stub", "start").invoke(endpoint.getPort(), dir.toString());
        Clojure.var("clojure.core", "require").invoke(Clojure.read("aws"));
    }

    static IFn aws(String name) {
        return Clojure.var("aws", name);
    }

    static Object eval(String code) {
        // Switching to the aws namespace first lets unqualified names such as retry and the util
        // alias resolve; load-string returns the value of the last form.
        return Clojure.var("clojure.core", "load-string").invoke("(clojure.core/in-ns 'aws) " + code);
    }

    static void write(String path, String content) throws Exception {
        // Creates the parent directories so nested paths such as bucket/key can be written.
        Files.createDirectories(dir.resolve(path).getParent());
        Files.writeString(dir.resolve(path), content);
    }

    static String read(Object path) throws Exception {
        return Files.readString(dir.resolve(path.toString()));
    }

    @Test
    public void tesLoadsAndWritesJson() {
        Clojure.var("clojure.core", "require").invoke(Clojure.read("tes"));
        assertEquals(true, eval("(contains? (loaded-libs) 'tes)"));
        assertEquals("{\"a\":\"b\"}", eval("(util/to-json {:a :b})"));
    }

    @Test
    public void retryReturnsFirstSuccessAndThrowsWhenSpent() {
        // In the first case, call 1 sees n=1 and returns an error map, and call 2 sees n=2 and
        // succeeds, so :calls is 2. In the second case all 3 calls fail, and the test expects an
        // ExceptionInfo whose data has :error, with n at 3.
        assertEquals(2L, eval("(let [n (atom 0)] (:calls (retry #(if (< (swap! n inc) 2) {:error 1} {:calls @n}) 3)))"));
        assertEquals(3L, eval("(let [n (atom 0)] (try (retry #(do (swap! n inc) {:error 1}) 3)"
                + " (catch clojure.lang.ExceptionInfo e (when (:error (ex-data e)) @n))))"));
    }

    // The Authorization that curl 7.88.1 sent to a listener on 127.0.0.1:9002 for: curl --aws-sigv4 aws:amz:us-east-1:s3
    // --user AKIDEXAMPLE:<surefire's secret> -H "X-Amz-Date: 20150830T123600Z" -H "x-amz-content-sha256: <of ''>" .../bucket/key
    @Test
    public void authorizeSignsAsCurlDoes() {
        assertTrue(((String) aws("create-date").invoke()).matches("\\d{8}T\\d{6}Z"));
        // with-redefs pins create-date to a fixed timestamp so the signature is deterministic and
        // can be compared to a fixed string.
        assertEquals("AWS4-HMAC-SHA256 Credential=AKIDEXAMPLE/20150830/us-east-1/s3/aws4_request, "
                        + "SignedHeaders=host;x-amz-content-sha256;x-amz-date, "
                        + "Signature=1ae79cf9b5369da0702369e64c675b950aca478ed3e6b0b7f799d9f11a30b012",
                eval("(with-redefs [create-date (constantly \"20150830T123600Z\")] (get-in (authorize {:method \"GET\""
                        + " :uri \"/bucket/key\" :headers {} :body \"\" :service \"s3\"}) [:headers \"Authorization\"]))"));
    }

    @Test
    public void getObjectReturnsContentAndThrowsWhenMissing() throws Exception {
        write("bucket/key", "content");
        assertEquals("content", eval("(get-object {:bucket \"bucket\" :key \"key\"})"));
        // A key with no staged file must raise ExceptionInfo rather than return nil.
        assertThrows(ExceptionInfo.class,
                () -> aws("get-object").invoke(Clojure.read("{:bucket \"bucket\" :key \"missing\"}")));
    }

    @Test
    public void getSecretValueReturnsSecret() throws Exception {
        write("secrets/db", "s3cret");
        assertEquals("s3cret", aws("get-secret-value").invoke("db"));
    }

    @Test
    public void sqsPublishReturnsMessageId() throws Exception {
        // The returned id names the file where the stub stored the body, so reading that file
        // shows the body arrived unchanged.
        assertEquals("hello", read("sqs/" + aws("sqs-publish").invoke("http://127.0.0.1/queue", "hello")));
    }

    @Test
    public void snsPublishReturnsMessageId() throws Exception {
        // The body contains &, = and a space, which would break a form-encoded request unless
        // escaped; the stored text must match exactly.
        assertEquals("a&b=c d", read("sns/" + aws("sns-publish").invoke("arn:aws:sns:us-east-1:1:topic", "a&b=c d")));
    }

    @Test
    public void runtimeHandsOutEventAndTakesAnswers() throws Exception {
        write("events/req-1", "{\"bucket\":\"b\"}");
        // The staged file name becomes the invocation id, and its JSON content is parsed into the
        // :body map.
        Object ctx = aws("get-next-request").invoke(api);
        assertEquals(Clojure.read("{:api \"" + api + "\" :invocation-id \"req-1\" :body {:bucket \"b\"}}"), ctx);
        aws("send-success").invoke(ctx, 1);
        assertEquals("1", read("response/req-1"));
        aws("send-error").invoke(ctx, 2);
        assertEquals("2", read("error/req-1"));
        // With :from-api set, send-error is expected to write to the response path instead of the
        // error path, overwriting response/req-1 with 3.
        aws("send-error").invoke(Clojure.var("clojure.core", "assoc").invoke(ctx, Clojure.read(":from-api"), true), 3);
        assertEquals("3", read("response/req-1"));
    }

    @Test
    public void tokenIsCachedRefreshedAndRefused() throws Exception {
        Object ctx = Clojure.read("{:svc {:username \"alice\" :password \"pw\"}"
                + " :auth {:client-id \"c\" :client-secret \"s\" :user-pool-id \"p\"}}");
        write("users/alice", "pw");
        // Clears the shared cache so a token left by another test cannot satisfy this one.
        eval("(reset! util/cache {})");
        Object token = aws("get-token").invoke(ctx);
        assertNotNull(token);
        // Changing the password after the first call shows that the second call is served from the
        // cache rather than the stub.
        write("users/alice", "changed");
        assertEquals(token, aws("get-token").invoke(ctx));
        // A context that already has :id-token gets it back unchanged.
        assertEquals("given", aws("get-token").invoke(Clojure.read("{:id-token \"given\"}")));
        // An entry set 31 minutes ago counts as stale, so get-or-set calls the supplier and
        // returns "new"; the freshness window is therefore shorter than 31 minutes.
        assertEquals("new", eval("(:id-token (get-or-set {:id-token \"old\" :set-at {:id-token"
                + " (- (System/currentTimeMillis) (* 31 60 1000))}} :id-token (constantly \"new\")))"));
        eval("(reset! util/cache {})");
        // With the cache empty and the stored password changed, login fails and get-token throws
        // ExceptionInfo.
        assertThrows(ExceptionInfo.class, () -> aws("get-token").invoke(ctx));
    }
}
