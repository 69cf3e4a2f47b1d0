#!/usr/bin/env python3
"""Stand-in for a Koji hub, for running and testing deliverables-analyzer here: Koji itself cannot run here.

It serves the two XML-RPC calls the analyzer makes, computing each answer from a JSON data file of builds:
  listArchives(checksum=...)  the archives with that checksum, each with its build_id (Koji's keyword-argument
                              convention: a last struct parameter that holds "__starstar": true)
  getBuild(buildInfo)         the build of that id or NVR, or nil
The data file: {"builds": [{"id": 1, "nvr": "foo-1.0-1", "archives": [{"id": 10, "filename": "foo-1.0.jar",
"checksum": "<md5>"}]}]}

Usage: python3 stubs/koji_hub.py --data builds.json [--host 127.0.0.1] [--port 8089]
The hub then answers at http://HOST:PORT/kojihub, which is the analyzer's default koji.hub.url.
"""
import argparse
import json
from xmlrpc.server import SimpleXMLRPCRequestHandler, SimpleXMLRPCServer


class KojiHub:
    def __init__(self, data):
        self.builds = data.get("builds", [])

    def listArchives(self, checksum=None):
        archives = []
        for build in self.builds:
            for archive in build.get("archives", []):
                if checksum is None or archive.get("checksum") == checksum:
                    archives.append(dict(archive, build_id=build["id"], checksum_type=0))
        return archives

    def getBuild(self, buildInfo):
        for build in self.builds:
            if buildInfo in (build["id"], build["nvr"]):
                return {key: value for key, value in build.items() if key != "archives"}
        return None

    def _dispatch(self, method, params):
        kwargs = {}
        if params and isinstance(params[-1], dict) and params[-1].get("__starstar"):
            kwargs = {key: value for key, value in params[-1].items() if key != "__starstar"}
            params = params[:-1]
        if method not in ("listArchives", "getBuild"):
            raise Exception("Invalid method: %s" % method)
        return getattr(self, method)(*params, **kwargs)


class Handler(SimpleXMLRPCRequestHandler):
    rpc_paths = ("/kojihub",)


def main():
    parser = argparse.ArgumentParser(description="Koji hub stand-in")
    parser.add_argument("--data", required=True, help="JSON file of builds and their archives")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=8089)
    args = parser.parse_args()
    with open(args.data) as f:
        hub = KojiHub(json.load(f))
    server = SimpleXMLRPCServer((args.host, args.port), requestHandler=Handler, allow_none=True, logRequests=False)
    server.register_instance(hub)
    print("Koji hub stand-in at http://%s:%d/kojihub" % (args.host, args.port), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
