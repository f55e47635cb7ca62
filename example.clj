;; The loop of a Lambda bootstrap: each event names an S3 object {"bucket": …, "key": …},
;; answered with the object's content.
(require 'aws)

(let [runtime-api (System/getenv "AWS_LAMBDA_RUNTIME_API")]
  (loop []
    (let [ctx (aws/get-next-request runtime-api)]
      (try
        (aws/send-success ctx (assoc aws/response :body (aws/get-object (:body ctx))))
        (catch Exception e
          (aws/send-error ctx {:errorMessage (.getMessage e)}))))
    (recur)))
