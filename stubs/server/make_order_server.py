#!/usr/bin/env python3
"""Stand-in for the shop's `makeOrder` cloud function (Firebase Functions is not served here).

It takes the callable request {"data": {clientEmail, subject, clientBody, body}} on
POST /makeOrder and, instead of mailing, writes the two emails it would send into an outbox
folder, then answers {"result": ...}. Usage:
    python3 stubs/server/make_order_server.py [--port 5001] [--outbox stubs/outbox]
It prints "listening on PORT" once it accepts requests (--port 0 picks a free port).
"""
import argparse
import json
import os
import time
from http.server import BaseHTTPRequestHandler, HTTPServer

SHOP_EMAIL = "pedidos@shop.invalid"


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=5001)
    parser.add_argument("--outbox", default="stubs/outbox")
    args = parser.parse_args()
    os.makedirs(args.outbox, exist_ok=True)

    class Handler(BaseHTTPRequestHandler):
        def do_POST(self):
            if self.path.rstrip("/") != "/makeOrder":
                return self.answer(404, {"error": {"status": "NOT_FOUND"}})
            try:
                data = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))["data"]
                mails = [(data["clientEmail"], data["clientBody"]), (SHOP_EMAIL, data["body"])]
            except (ValueError, KeyError, TypeError):
                return self.answer(400, {"error": {"status": "INVALID_ARGUMENT"}})
            stamp = time.strftime("%Y%m%d-%H%M%S") + "-%d" % (time.time_ns() % 1000000)
            for index, (to, body) in enumerate(mails):
                path = os.path.join(args.outbox, "%s-%d.eml" % (stamp, index))
                with open(path, "w", encoding="utf-8") as mail:
                    mail.write("To: %s\nSubject: %s\n\n%s\n" % (to, data["subject"], body))
            self.answer(200, {"result": {"sent": len(mails)}})

        def answer(self, status, payload):
            body = json.dumps(payload).encode()
            self.send_response(status)
            self.send_header("Content-Type", "application/json")
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

    server = HTTPServer(("localhost", args.port), Handler)
    print("listening on %d" % server.server_port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
