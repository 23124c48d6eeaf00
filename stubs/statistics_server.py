"""Stand-in for the statistics server, for trying the SDK on this machine.

python3 stubs/statistics_server.py PORT DIR

Listens on 127.0.0.1:PORT and answers the SDK's three uploads:
  /cust/device/collect     one JSON object
  /cust/behaviors/collect  a JSON array of JSON texts, one record each
  /cust/netreq/collect     the same
It keeps the records, one JSON object a line, in DIR/device.jsonl, DIR/behaviors.jsonl and
DIR/netreq.jsonl, and replies {"success":true,...}, or {"success":false,...} for a body it
can't parse or an unknown path.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

PATHS = {"/cust/device/collect": "device", "/cust/behaviors/collect": "behaviors",
         "/cust/netreq/collect": "netreq"}


def parse(kind, body):
    """The records of one upload, as JSON objects."""
    data = json.loads(body)
    if kind == "device":
        records = [data]
    else:
        records = [json.loads(text) for text in data]
    if not all(isinstance(record, dict) for record in records):
        raise ValueError("a record is not a JSON object")
    return records


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        kind = PATHS.get(self.path)
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        try:
            if kind is None:
                raise ValueError("unknown path " + self.path)
            records = parse(kind, body)
        except (ValueError, TypeError) as error:
            self.answer({"success": False, "message": str(error)})
            return
        with open(os.path.join(self.server.folder, kind + ".jsonl"), "a", encoding="utf-8") as out:
            for record in records:
                out.write(json.dumps(record, ensure_ascii=False) + "\n")
        self.answer({"success": True, "count": len(records)})

    def answer(self, reply):
        data = json.dumps(reply).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    port, folder = int(sys.argv[1]), sys.argv[2]
    os.makedirs(folder, exist_ok=True)
    server = HTTPServer(("127.0.0.1", port), Handler)
    server.folder = folder
    print("statistics server on 127.0.0.1:%d, records in %s" % (port, folder), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
