(ns lambda.util
  (:require [clojure.data.json :as json])
  (:import (java.net URI)
           (java.net.http HttpClient HttpRequest HttpRequest$BodyPublishers HttpResponse$BodyHandlers)
           (java.security MessageDigest)
           (java.util HexFormat)
           (javax.crypto Mac)
           (javax.crypto.spec SecretKeySpec)))

(def cache (atom {}))

(defn to-json [x]
  (json/write-str x))

(defn from-json [s]
  (json/read-str s :key-fn keyword))

(defn http-request [{:keys [method url headers body]}]
  (try
    (let [builder (reduce-kv (fn [b k v] (.header b k v))
                             (.method (HttpRequest/newBuilder (URI. url)) method
                                      (if body
                                        (HttpRequest$BodyPublishers/ofString body)
                                        (HttpRequest$BodyPublishers/noBody)))
                             headers)
          resp (.send (HttpClient/newHttpClient) (.build builder) (HttpResponse$BodyHandlers/ofString))
          status (.statusCode resp)]
      (cond-> {:status status
               :headers (into {} (for [[k v] (.map (.headers resp))] [(.toLowerCase k) (first v)]))
               :body (.body resp)}
        (>= status 300) (assoc :error status)))
    (catch Exception e
      {:error e})))

(defn hmac [key data]
  (let [mac (Mac/getInstance "HmacSHA256")]
    (.init mac (SecretKeySpec. (if (string? key) (.getBytes key "UTF-8") key) "HmacSHA256"))
    (.doFinal mac (.getBytes data "UTF-8"))))

(defn sha256-hex [s]
  (.formatHex (HexFormat/of) (.digest (MessageDigest/getInstance "SHA-256") (.getBytes s "UTF-8"))))
