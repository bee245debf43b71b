# Stand-in for the water utility's server, listening at the app's server_url: POST /login {"phone", "regNo"}
# succeeds when customers.csv lists that pair; GET /images lists images/* as URLs, /images/NAME serves one.
import json, os, re
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer


class Handler(SimpleHTTPRequestHandler):
    def send(self, answer):
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(answer).encode())

    def do_POST(self):
        form = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
        known = f"{form['phone']},{form['regNo']}" in open('stubs/customers.csv').read().split()
        self.send({'success': True} if known else {'success': False, 'message': 'Registration number does not match.'})

    def do_GET(self):
        if self.path == '/images':
            return self.send([f"http://{self.headers['Host']}/images/{name}" for name in sorted(os.listdir('stubs/images'))])
        self.path = self.path.removeprefix('/images')
        super().do_GET()


host, port = re.search(r'"server_url">http://(.+):(\d+)<', open('src/main/res/values/strings.xml').read()).groups()
server = ThreadingHTTPServer((host, int(port)), lambda *args: Handler(*args, directory='stubs/images'))
print('Listening on', host, port, flush=True)
server.serve_forever()
