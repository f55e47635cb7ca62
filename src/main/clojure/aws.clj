(ns aws
  (:require [lambda.util :as util]))

(defn retry [f n & [resp]]
  (if (pos? n)
    (let [resp (f)]
      (if (:error resp)
        (recur f (dec n) [resp])
        resp))
    (throw (ex-info "Failed to execute request" resp))))

(defn create-date []
  (.format (java.time.format.DateTimeFormatter/ofPattern "yyyyMMdd'T'HHmmss'Z'")
           (java.time.ZonedDateTime/now java.time.ZoneOffset/UTC)))

(defn authorize [{:keys [method uri headers body service] :as req}]
  (let [region (System/getenv "AWS_REGION")
        url (str (or (System/getenv "AWS_ENDPOINT_URL") (str "https://" service "." region ".amazonaws.com")) uri)
        date (create-date)
        token (System/getenv "AWS_SESSION_TOKEN")
        headers (cond-> (assoc headers "X-Amz-Date" date "x-amz-content-sha256" (util/sha256-hex body))
                  token (assoc "X-Amz-Security-Token" token))
        host (.getAuthority (java.net.URI. url))
        signed (sort (map (fn [[k v]] [(.toLowerCase k) (.trim v)]) (assoc headers "host" host)))
        names (apply str (interpose ";" (map first signed)))
        scope (str (subs date 0 8) "/" region "/" service "/aws4_request")
        canonical (str method "\n" uri "\n\n" (apply str (map (fn [[k v]] (str k ":" v "\n")) signed))
                       "\n" names "\n" (headers "x-amz-content-sha256"))
        signing-key (reduce util/hmac (str "AWS4" (System/getenv "AWS_SECRET_ACCESS_KEY"))
                            [(subs date 0 8) region service "aws4_request"])
        signature (.formatHex (java.util.HexFormat/of) (util/hmac signing-key (str "AWS4-HMAC-SHA256\n" date "\n" scope "\n" (util/sha256-hex canonical))))]
    (assoc req :url url
               :headers (assoc headers "Authorization"
                               (str "AWS4-HMAC-SHA256 Credential=" (System/getenv "AWS_ACCESS_KEY_ID") "/" scope
                                    ", SignedHeaders=" names ", Signature=" signature)))))

(defn get-object [object]
  (let [req {:method "GET" :uri (str "/" (:bucket object) "/" (:key object)) :headers {} :body "" :service "s3"}]
    (:body (retry #(util/http-request (authorize req)) 3))))

(defn get-secret-value [secret]
  (let [req {:method "POST" :uri "/" :service "secretsmanager"
             :headers {"X-Amz-Target" "secretsmanager.GetSecretValue"
                       "Content-Type" "application/x-amz-json-1.1"}
             :body (util/to-json {"SecretId" secret})}]
    (:SecretString (util/from-json (:body (retry #(util/http-request (authorize req)) 3))))))

(defn sqs-publish [queue message]
  (let [req {:method "POST" :uri "/" :service "sqs"
             :headers {"X-Amz-Target" "AmazonSQS.SendMessage"
                       "Content-Type" "application/x-amz-json-1.0"}
             :body (util/to-json {"QueueUrl" queue "MessageBody" message})}]
    (:MessageId (util/from-json (:body (retry #(util/http-request (authorize req)) 3))))))

(defn sns-publish [topic message]
  (let [encode #(java.net.URLEncoder/encode % "UTF-8")
        req {:method "POST" :uri "/" :service "sns"
             :headers {"Content-Type" "application/x-www-form-urlencoded"}
             :body (str "Action=Publish&TopicArn=" (encode topic) "&Message=" (encode message)
                        "&Version=2010-03-31")}]
    (second (re-find #"<MessageId>(.*?)</MessageId>" (:body (retry #(util/http-request (authorize req)) 3))))))

(defn get-next-request [runtime-api]
  (let [resp (util/http-request {:method "GET" :url (str "http://" runtime-api "/2018-06-01/runtime/invocation/next")})]
    {:api runtime-api
     :invocation-id (get-in resp [:headers "lambda-runtime-aws-request-id"])
     :body (util/from-json (:body resp))}))

(defn send-success [{:keys [api invocation-id]} body]
  (util/http-request {:method "POST"
                      :url (str "http://" api "/2018-06-01/runtime/invocation/" invocation-id "/response")
                      :body (util/to-json body)}))

(defn send-error [{:keys [api invocation-id from-api] :as ctx} body]
  (if from-api
    (send-success ctx body)
    (util/http-request {:method "POST"
                        :url (str "http://" api "/2018-06-01/runtime/invocation/" invocation-id "/error")
                        :body (util/to-json body)})))

(defn admin-auth [{{username :username password :password} :svc
                   {client-id :client-id client-secret :client-secret user-pool-id :user-pool-id} :auth}]
  (let [secret-hash (.encodeToString (java.util.Base64/getEncoder) (util/hmac client-secret (str username client-id)))
        req {:method "POST" :uri "/" :service "cognito-idp"
             :headers {"X-Amz-Target" "AWSCognitoIdentityProviderService.AdminInitiateAuth"
                       "Content-Type" "application/x-amz-json-1.1"}
             :body (util/to-json {"AuthFlow" "ADMIN_USER_PASSWORD_AUTH"
                                  "AuthParameters" {"USERNAME" username "PASSWORD" password "SECRET_HASH" secret-hash}
                                  "ClientId" client-id
                                  "UserPoolId" user-pool-id})}]
    (get-in (util/from-json (:body (retry #(util/http-request (authorize req)) 3))) [:AuthenticationResult :IdToken])))

(defn get-or-set [cache key get-fn]
  (let [now (System/currentTimeMillis)]
    (if (and (contains? cache key) (< (- now (get-in cache [:set-at key])) (* 30 60 1000)))
      cache
      (-> cache
          (assoc key (get-fn))
          (assoc-in [:set-at key] now)))))

(defn get-token-from-cache [ctx]
  (:id-token (swap! util/cache get-or-set :id-token #(admin-auth ctx))))

(defn get-token [ctx]
  (or (:id-token ctx) (get-token-from-cache ctx)))
