"""Stand-in for the app's web API, whose real server can't be had here.

A small HTTP server on localhost that keeps its ads and newspapers in data.json beside it:
  GET /admobs?date=yyyy-MM-dd&admin_id=N  the ads of admin N whose start..end range holds the date
  GET /newspapers?admin_id=N              the newspapers of admin N
  GET /images/NAME                        the placeholder images that the data names
Usage: python3 server.py [port]   (port 8035 by default, the app's ApiClient.BASE_URL)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {key: values[0] for key, values in parse_qs(url.query).items()}
        base = "http://%s/" % self.headers["Host"]
        with open(os.path.join(HERE, "data.json")) as f:
            data = json.load(f)
        if url.path == "/admobs":
            date = query.get("date", "")
            body = [{"title": ad["title"], "description": ad["description"],
                     "images": base + ad["images"] if ad["images"] else "", "adLink": ad["adLink"]}
                    for ad in data["ads"]
                    if ad["adminId"] == query.get("admin_id") and ad["start"] <= date <= ad["end"]]
            self.send(200, "application/json", json.dumps(body).encode())
        elif url.path == "/newspapers":
            body = [{"newTitle": p["newTitle"], "newURL": p["newURL"], "newImage": base + p["newImage"]}
                    for p in data["newspapers"] if p["adminId"] == query.get("admin_id")]
            self.send(200, "application/json", json.dumps(body).encode())
        elif url.path.startswith("/images/") and os.path.isfile(os.path.join(HERE, url.path[1:])):
            with open(os.path.join(HERE, url.path[1:]), "rb") as f:
                self.send(200, "image/png", f.read())
        else:
            self.send(404, "text/plain", b"not found")

    def send(self, code, content_type, body):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8035
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
