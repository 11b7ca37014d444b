#!/usr/bin/env python3
"""Stand-in for the guide's web API server, which can't be had: serves the sites of sites.json.

GET /search?guide=G&version=V&query=TEXT -> JSON array of guide G's sites whose Name, Town or Region
contains TEXT, ignoring case; 400 without guide or version.
GET /image?guide=G&id=ID -> the site's photo (photo.png, a placeholder); 404 for an unknown site.
Usage: python3 stubs/server.py [PORT] (8642 by default); each request line is logged to stderr."""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "sites.json")) as f:
    SITES = json.load(f)
GUIDE = "CAC"


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query).items()}
        sites = SITES if params.get("guide") == GUIDE else []
        if url.path == "/search" and "guide" in params and "version" in params:
            text = params.get("query", "").lower()
            found = [s for s in sites if any(text in s[k].lower() for k in ("Name", "Town", "Region"))]
            self.reply(200, "application/json", json.dumps(found).encode())
        elif url.path == "/search":
            self.reply(400, "text/plain", b"guide and version are required")
        elif url.path == "/image" and any(s["Id"] == params.get("id") for s in sites):
            with open(os.path.join(HERE, "photo.png"), "rb") as f:
                self.reply(200, "image/png", f.read())
        else:
            self.reply(404, "text/plain", b"not found")

    def reply(self, status, kind, body):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8642), Handler).serve_forever()
