;; Stand-in for AWS (S3, Secrets Manager, SQS, SNS, Cognito) and the Lambda runtime API, keeping
;; everything as files under DIR. Run: clojure.main stubs/aws_stub.clj PORT DIR
(ns aws-stub
  (:require [clojure.data.json :as json]
            [clojure.java.io :as io]
            [clojure.string :as str])
  (:import (com.sun.net.httpserver HttpHandler HttpServer)
           (java.net InetSocketAddress URLDecoder)
           (java.util UUID)
           (java.util.concurrent Executors)))

(defn- answer [exchange status body & [headers]]
  (let [bytes (.getBytes (str body) "UTF-8")]
    (doseq [[k v] headers] (.add (.getResponseHeaders exchange) k v))
    (.sendResponseHeaders exchange status (if (empty? bytes) -1 (count bytes)))
    (with-open [out (.getResponseBody exchange)] (.write out bytes))))

(defn- save [file content]
  (io/make-parents file)
  (spit file content)
  (.getName file))

(defn- next-event [folder]
  (if-let [file (first (sort (.listFiles folder)))]
    (let [content (slurp file)] (io/delete-file file) [(.getName file) content])
    (do (Thread/sleep 100) (recur folder))))

(defn- handle [dir exchange]
  (let [path (.getPath (.getRequestURI exchange))
        headers (.getRequestHeaders exchange)
        body (slurp (.getRequestBody exchange))
        request (delay (json/read-str body))
        [_ id kind] (re-find #"^/2018-06-01/runtime/invocation/([^/]+)/?(\w*)$" path)
        file #(apply io/file dir %&)
        uuid #(str (UUID/randomUUID))
        refuse #(answer exchange 400 (json/write-str {"__type" %}))]
    (cond
      (= id "next") (let [[id event] (next-event (file "events"))]
                      (answer exchange 200 event {"Lambda-Runtime-Aws-Request-Id" id}))
      id (do (save (file kind id) body) (answer exchange 202 ""))
      (nil? (.getFirst headers "Authorization")) (answer exchange 403 "")
      :else
      (case (.getFirst headers "X-Amz-Target")
        "secretsmanager.GetSecretValue"
        (let [secret (file "secrets" (@request "SecretId"))]
          (if (.exists secret)
            (answer exchange 200 (json/write-str {"Name" (@request "SecretId") "SecretString" (slurp secret)}))
            (refuse "ResourceNotFoundException")))
        "AmazonSQS.SendMessage"
        (answer exchange 200 (json/write-str {"MessageId" (save (file "sqs" (uuid)) (@request "MessageBody"))}))
        "AWSCognitoIdentityProviderService.AdminInitiateAuth"
        (let [{:strs [USERNAME PASSWORD]} (@request "AuthParameters") user (file "users" USERNAME)]
          (if (and (.exists user) (= PASSWORD (slurp user)))
            (answer exchange 200 (json/write-str {"AuthenticationResult"
                                                  {"IdToken" (uuid) "AccessToken" (uuid) "ExpiresIn" 3600}}))
            (refuse "NotAuthorizedException")))
        (if (str/starts-with? body "Action=Publish")
          (let [form (into {} (for [pair (str/split body #"&")]
                                (mapv #(URLDecoder/decode % "UTF-8") (str/split pair #"=" 2))))]
            (answer exchange 200 (str "<PublishResponse><PublishResult><MessageId>"
                                      (save (file "sns" (uuid)) (form "Message"))
                                      "</MessageId></PublishResult></PublishResponse>")))
          (let [object (file (subs path 1))]
            (if (.isFile object) (answer exchange 200 (slurp object)) (answer exchange 404 ""))))))))

(defn start [port dir]
  (doto (HttpServer/create (InetSocketAddress. "127.0.0.1" (int port)) 0)
    (.createContext "/" (reify HttpHandler (handle [_ exchange] (handle dir exchange))))
    (.setExecutor (Executors/newCachedThreadPool))
    (.start)))

(when-let [[port dir] *command-line-args*]
  (start (Integer/parseInt port) dir))
